/*
 * Feeds MainActivity's pager three fragments, each made with a fresh argument Bundle carrying the
 * guest flag taken at construction. setPrimaryItem records the page the pager shows and
 * getFragment returns it, so the activity can reach the visible page.
 */
package com.jaltarex.xinqiv2.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltarex.xinqiv2.fragment.AboutFragment;
import com.jaltarex.xinqiv2.fragment.StationDistributionFragment;
import com.jaltarex.xinqiv2.fragment.StationListFragment;

/**
 * Pages of MainActivity: 0 station list, 1 station distribution, 2 about. Each page gets the
 * boolean argument "guest".
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at construction; every page made later gets this same value, since getItem reads it
     * each time.
     */
    private boolean isGuest;
    private Fragment mCurrentFragment;

    public MainViewpagerAdapter(FragmentManager fm, boolean isGuest) {
        super(fm);
        this.isGuest = isGuest;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new StationListFragment();
                break;
            case 1:
                fragment = new StationDistributionFragment();
                break;
            // Position 2 and any higher one fall here, so an out-of-range position still yields an
            // AboutFragment.
            default:
                fragment = new AboutFragment();
                break;
        }
        // A new Bundle per fragment, set before the pager adds it, so pages never share one
        // arguments object.
        Bundle bundle = new Bundle();
        bundle.putBoolean("guest", isGuest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a larger count would add more AboutFragment pages.
        return 3;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Holds the instance the pager shows, which may be a restored one rather than the last
        // getItem result.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The page now shown (null before the first layout).
     */
    public Fragment getFragment() {
        return mCurrentFragment;
    }
}
