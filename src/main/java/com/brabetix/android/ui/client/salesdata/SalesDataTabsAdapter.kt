/*
 * Builds ViewPager pages from an ordered list of entries, each holding a fragment class, its
 * argument bundle and a tab title, and attaches itself to the pager on construction. Each page
 * fragment is created by class name with its bundle.
 */
package com.brabetix.android.ui.client.salesdata

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList

class SalesDataTabsAdapter (manager: FragmentManager, pager: ViewPager, context: Context) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mContext: Context
    private val mTabs = ArrayList<TabInfo>()

    init {
        pager.adapter = this
        mContext = context
    }

    private class TabInfo(val clss: Class<*>, val args: Bundle, val title: String)

    fun addTab(clss: Class<*>, args: Bundle, title: String) {
        val info = TabInfo(clss, args, title)
        mTabs.add(info)
    }

    override fun getCount(): Int {
        return mTabs.size
    }

    override fun getItem(position: Int): Fragment {
        val info = mTabs[position]
        return Fragment.instantiate(mContext, info.clss.name, info.args)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTabs[position].title
    }

    /**
     * FragmentPagerAdapter tags fragments by this id, so with id equal to position a fragment
     * already held for that position is reused instead of calling getItem again.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reporting every page as POSITION_NONE makes the pager treat all pages as changed whenever
     * notifyDataSetChanged runs.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
