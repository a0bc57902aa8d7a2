/*
 * Gives the pager the fragment at each list position and the list size as the page count.
 */
package com.app.impossibletosleep;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter that serves the fragments of a list
 */
public class FragmentListAdapter extends FragmentPagerAdapter  {
    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is kept by reference, so later changes to it show here; entries must be
        // Fragment instances or this cast throws.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
