/*
 * Pager adapter over a fixed list of fragments: the page count is the list size, and each page
 * title comes from the titles array at the same index, so titles needs at least as many entries as
 * fragments.
 */
package com.jallelor.syrino.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPagerImpl extends FragmentPagerAdapter{
    private List<? extends Fragment> fragments;
    private String titles[];
    public FragmentPagerImpl(FragmentManager manager, List<? extends Fragment> fragments, String[] titles) {
        super(manager);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
