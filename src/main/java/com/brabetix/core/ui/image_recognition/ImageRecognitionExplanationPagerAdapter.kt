/*
 * Supplies the explanation pager with four pages, creating a fresh explanation fragment for each
 * position, with that position stored in its arguments.
 */
package com.brabetix.core.ui.image_recognition

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ImageRecognitionExplanationPagerAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {

    companion object {
        /**
         * Must match the fragment's branches: positions 0 to 3 map to its four page layouts.
         */
        const val numberOfExplanationScreens: Int = 4
    }

    override fun createFragment(position: Int): Fragment {
        return ImageRecognitionExplanationFragment(position)
    }

    override fun getItemCount(): Int {
        return numberOfExplanationScreens
    }
}
