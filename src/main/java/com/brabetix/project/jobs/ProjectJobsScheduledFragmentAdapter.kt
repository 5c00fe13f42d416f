/*
 * ViewPager2 adapter over a caller-owned mutable fragment list. Item IDs come from each fragment's
 * hashCode, so refreshFragment swapping in a new instance changes the ID.
 */
package com.brabetix.project.jobs

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProjectJobsScheduledFragmentAdapter(activity: AppCompatActivity, var fragments: MutableList<Fragment>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun refreshFragment(index: Int, fragment: Fragment) {
        fragments[index] = fragment
        notifyItemChanged(index)
    }

    /**
     * containsItem must derive IDs the same way, so FragmentStateAdapter can tell which saved
     * fragments are still present.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.find { it.hashCode().toLong() == itemId } != null
}
