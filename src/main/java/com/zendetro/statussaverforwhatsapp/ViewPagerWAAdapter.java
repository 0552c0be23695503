/*
 * Holds tab titles and page fragments in two parallel lists, so the title at an index labels the
 * fragment at the same index. Pages are returned as the instances that were added, not created on
 * demand.
 */
package com.zendetro.statussaverforwhatsapp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerWAAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPagerWAAdapter(FragmentManager fragmentManager) {
        // With this behavior only the page on screen is taken to resumed, and the other pages stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addTabs(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
