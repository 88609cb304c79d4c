/*
 * Supplies the pages of a tabbed pager. getItem builds a fresh fragment for a position: 0 gives
 * upcoming jobs, 1 gives job history and 2 gives the share screen. getCount reports the tab count
 * given to the constructor.
 */
package com.cyberen.gemdriver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyberen.gemdriver.fragment.JobHistoryFragment;
import com.cyberen.gemdriver.fragment.ShareAppFragment;
import com.cyberen.gemdriver.fragment.UpcomingJobFragment;
import com.cyberen.gemdriver.service.Locator;

/**
 * <b>{@link FragmentAdapter}</b> is responsible to manage the bottom nav fragment layout.
 * It supplies the fragment for each tab position.
 *
 */

public class FragmentAdapter extends FragmentStatePagerAdapter {
  int TabCount;
    public Locator locator;


    /**
     * CountTabs becomes the page count as passed. Only positions 0 to 2 map to a fragment.
     */
    public FragmentAdapter(FragmentManager fm, int CountTabs ) {
        super(fm);
        this.TabCount=CountTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A count of 4 would make the pager ask for position 3. That falls through every case and
        // returns null.
        switch (position) {
            case 0:
                fragment = new UpcomingJobFragment();
                break;
            case 1:
                fragment = new JobHistoryFragment();
                break;
            case 2:
                fragment = new ShareAppFragment();
                break;
        }
        return fragment;

    }
    @Override
    public int getCount() {
        return TabCount;
    }
}
