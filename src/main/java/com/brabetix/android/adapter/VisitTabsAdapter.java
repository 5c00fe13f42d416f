package com.brabetix.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages of one visit (a fragment per activity). Tabs can be removed while the pager shows them,
 * and the fragment on a page can be looked up.
 */
public class VisitTabsAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private final SparseArray<Fragment> liveFragments = new SparseArray<>();

    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;
        final String title;

        TabInfo(Class<?> clss, Bundle args, String title) {
            this.clss = clss;
            this.args = args;
            this.title = title;
        }
    }

    public VisitTabsAdapter(FragmentManager manager, ViewPager pager, Context context) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Added tabs reach the pager on the next notifyDataSetChanged.
     */
    public void addTab(Class<?> clss, @Nullable Bundle args, String title) {
        tabs.add(new TabInfo(clss, args, title));
    }

    public void removeItem(int position) {
        tabs.remove(position);
        liveFragments.clear();
        notifyDataSetChanged();
    }

    /**
     * The fragment currently shown for the page, or null when the pager has not created it.
     */
    @Nullable
    public Fragment getFragment(int position) {
        return liveFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        liveFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (liveFragments.get(position) == object) {
            liveFragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after a removal so each position shows its own tab again.
        return PagerAdapter.POSITION_NONE;
    }
}
