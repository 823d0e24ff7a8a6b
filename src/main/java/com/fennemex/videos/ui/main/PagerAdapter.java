/*
 * Supplies a fixed two-page tab pager: position 0 builds a TrendingFragment and position 1 a
 * ChannelFragment, each as a new instance whenever the FragmentStatePagerAdapter asks for one.
 */
package com.fennemex.videos.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fennemex.videos.ui.channel.ChannelFragment;
import com.fennemex.videos.ui.trending.TrendingFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int numberOfTab = 2;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new TrendingFragment();
                break;
            case 1:
                fragment = new ChannelFragment();
                break;
            // The pager asks only for positions below getCount, but any other index falls back to
            // the trending page instead of returning null.
            default:
                fragment = new TrendingFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return numberOfTab;
    }

}
