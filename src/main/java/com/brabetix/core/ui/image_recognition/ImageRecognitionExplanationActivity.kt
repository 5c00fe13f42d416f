/*
 * Hosts a paged explanation of image recognition: a ViewPager2 fed by the explanation pager
 * adapter, a tab layout that mirrors the current page, and a toolbar whose up button closes the
 * screen.
 */
package com.brabetix.core.ui.image_recognition

import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.tabs.TabLayoutMediator
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.databinding.ImageRecognitionExplanationActivityBinding

class ImageRecognitionExplanationActivity : BaseActivity() {

    private lateinit var viewBinding: ImageRecognitionExplanationActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and setupToolbar, since both read it.
        viewBinding = ImageRecognitionExplanationActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupToolbar()
        viewBinding.vpImageRecognition.adapter = ImageRecognitionExplanationPagerAdapter(this)
        // The tab configurator sets nothing, so tabs get no text or icon and only track the page;
        // attach must come after the adapter is set, or it throws.
        TabLayoutMediator(viewBinding.tlIndicator, viewBinding.vpImageRecognition) { _, _ ->
        }.attach()
    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        supportActionBar?.run {
            title = getString(R.string.image_recognition_question)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow reports android.R.id.home; here it just finishes this
            // activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
