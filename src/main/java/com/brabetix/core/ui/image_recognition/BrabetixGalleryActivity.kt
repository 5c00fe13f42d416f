/*
 * Shows a grid of photos passed in by the launching intent and lets the user confirm them with a
 * Done action. onCreate reads the photo list, the Done flag and the caller string from the extras.
 * It then builds a four-column grid through BrabetixGalleryAdapter, or reveals the empty text when
 * no list came. The Done flag decides whether the Done item exists, and the caller decides which
 * result is returned before finishing.
 */
package com.brabetix.core.ui.image_recognition

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.GridLayoutManager
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.databinding.BrabetixGalleryActivityBinding
import com.brabetix.core.ui.GridSpacingItemDecoration

class BrabetixGalleryActivity : BaseActivity(), BrabetixGalleryAdapter.Listener {

    /**
     * Keys and values shared with the launching screen: the caller extra holds one of the two
     * FORMS_ strings, and ACTION_DONE is a menu item id, not a result code.
     */
    companion object {
        const val ACTION_DONE = 1
        const val callerKey = "caller"
        const val photosBundleKey = "photos"
        const val doneBundleKey = "doneClicked"
        const val spanCount = 4

        const val FORMS_MPQ = "forms_mpq"
        const val FORMS_MPQ_GALLERY_PICKER = "forms_mpq_gallery_picker"
    }

    private lateinit var binding: BrabetixGalleryActivityBinding
    private var recyclerAdapter: BrabetixGalleryAdapter? = null
    private var doneClicked = false

    private var photos : List<MultiPhotoData>? = emptyList()

    private lateinit var galleryCaller: GalleryCaller

    enum class GalleryCaller {
        FORMS_MPQ, FORMS_MPQ_GALLERY_PICKER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrabetixGalleryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let {
            val isPictureBundle = it.containsKey(photosBundleKey)
            // getParcelableArrayList gives null when the key is absent, which is what routes to
            // the empty view below; without any extras photos keeps its empty default and an empty
            // grid shows instead.
            photos = it.getParcelableArrayList(photosBundleKey)
            doneClicked = it.getBoolean(doneBundleKey)
            setupGalleryCaller(it)
        }

        val layoutManager = GridLayoutManager(this, spanCount)
        binding.rvBrabetixGalleryView.layoutManager = layoutManager

        photos?.let {
            recyclerAdapter = BrabetixGalleryAdapter(it, this)
            binding.rvBrabetixGalleryView.adapter = recyclerAdapter

            // Spacing is sized from the layout manager's span count, so the gaps follow the four
            // columns.
            val decoration = GridSpacingItemDecoration(
                layoutManager.spanCount,
                resources.getDimensionPixelSize(
                    R.dimen.grid_gallery_padding
                ),
                false
            )

            binding.rvBrabetixGalleryView.addItemDecoration(decoration)
        } ?: run {
            binding.tvGalleryEmptyView.visibility = View.VISIBLE
        }

        setSupportActionBar(binding.toolbar)

        val actionBar: ActionBar? = supportActionBar
        actionBar?.run {
            title = getString(R.string.brabetix_gallery_taken_photo)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
    }

    private fun setupGalleryCaller(it: Bundle) {
        // Maps the caller extra onto GalleryCaller by matching the companion strings.
        when (it.getString(callerKey)) {
            FORMS_MPQ -> {
                galleryCaller = GalleryCaller.FORMS_MPQ
            }
            FORMS_MPQ_GALLERY_PICKER -> {
                galleryCaller = GalleryCaller.FORMS_MPQ_GALLERY_PICKER
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The Done item is added only when the launcher passed true under doneBundleKey; returning
        // true lets the menu display either way.
        if (doneClicked) {
            menu?.apply {
                add(Menu.NONE, ACTION_DONE, Menu.FIRST, R.string.done)?.apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ACTION_DONE -> {
                // A null list counts as zero photos; a list longer than MPQ_PHOTO_LIMIT only shows
                // a toast and keeps the screen open, while a list exactly at the limit passes.
                if ((photos?.size ?: 0) > Constants.MPQ_PHOTO_LIMIT) {
                    Toast.makeText(this, getString(R.string.mpq_photo_limit), Toast.LENGTH_SHORT).show()
                } else {
                    // FORMS_MPQ receives the custom done code with no data, whereas the gallery
                    // picker gets RESULT_OK with this activity's own launching intent, so it
                    // receives back the extras it sent.
                    if (galleryCaller == GalleryCaller.FORMS_MPQ) {
                        setResult(Constants.BRABETIX_PHOTO_GALLERY_DONE)
                    } else if (galleryCaller == GalleryCaller.FORMS_MPQ_GALLERY_PICKER) {
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                }
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun photoClicked(position: Int) {
    }
}
