/*
 * Shows a chat's photos in a three-column grid with a full-screen pager over the same list. The
 * presenter streams photo child events into addPhoto, which updates the grid adapter and then
 * tells the pager that its size changed. The pager reads both its count and its items from the
 * grid adapter, so a grid position is also a pager index. Tapping a cell fades the pager in at
 * that index, and Back fades it out before leaving the screen. Both lateinit adapters are assigned
 * before the presenter starts, because every event that reaches addPhoto touches both of them.
 */
package com.brabetix.messaging.gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.ui.GridSpacingItemDecoration
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.isVisible
import com.brabetix.core.util.rx.RxFirebaseChildEvent
import com.brabetix.messaging.R
import com.brabetix.messaging.model.MessageItem
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatGalleryActivity : BaseActivity(), ChatGalleryView, ChatGalleryAdapter.Listener {

    private lateinit var recyclerAdapter: ChatGalleryAdapter
    private lateinit var pagerAdapter: GalleryPagerAdapter

    private val presenter: ChatGalleryPresenter by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_gallery)

        // The spacing decoration reads spanCount from this same manager, so the gaps match the
        // three columns.
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvChatGallery).apply {
            this.layoutManager = layoutManager
            recyclerAdapter = ChatGalleryAdapter(this@ChatGalleryActivity)
            this.adapter = recyclerAdapter
            val spanCount = layoutManager.spanCount
            val spacing = resources.getDimensionPixelSize(com.brabetix.core.R.dimen.grid_gallery_padding)
            addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, false))
        }

        // The pager keeps no list of its own and reads everything through recyclerAdapter.
        pagerAdapter = GalleryPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.pagerGallery).adapter = pagerAdapter

        presenter.apply {
            // The chatId extra is required, and a missing extra makes the `!!` throw here.
            val chatId = intent.getStringExtra("chatId")!!
            presenter.attachView(view = this@ChatGalleryActivity, chatId = chatId)
            start()
        }
    }

    /**
     * Each event hides the empty placeholder, even a removal. The adapter then applies the add,
     * change or remove, and the pager is notified because its getCount reads the adapter's
     * itemCount.
     */
    override fun addPhoto(photoEvent: RxFirebaseChildEvent<MessageItem>) {
        findViewById<View>(R.id.ivEmptyGallery).hide()
        recyclerAdapter.manageChildItem(photoEvent)
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * A grid position maps straight to a pager page, and passing false jumps to that page without
     * scrolling through the pages in between.
     */
    override fun photoClicked(position: Int) {
        findViewById<ViewPager>(R.id.pagerGallery).apply {
            AnimationHelper.fadeInView(this)
            this.setCurrentItem(position, false)
        }
    }

    override fun refreshPhotoUrl(message: MessageItem) {
        presenter.generateNewPreSignedUrl(message)
    }

    override fun onBackPressed() {
        // An open full-screen preview is closed first
        val pager = findViewById<ViewPager>(R.id.pagerGallery)
        if (pager.isVisible()) {
            AnimationHelper.fadeOutView(pager)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the presenter's subscriptions stops any further addPhoto calls once the
        // activity is gone.
        presenter.stop()
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach onResume, which is
     * where the preview loads its full image. Off-screen neighbours are created but load nothing.
     */
    inner class GalleryPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Each page gets a new fragment, and its message is passed as a Serializable argument
            // under "message".
            val previewFragment = ChatPhotoPreviewFragment()
            previewFragment.arguments = Bundle().apply {
                putSerializable("message", recyclerAdapter.getItem(position))
            }
            return previewFragment
        }

        override fun getCount(): Int = recyclerAdapter.itemCount
    }
}
