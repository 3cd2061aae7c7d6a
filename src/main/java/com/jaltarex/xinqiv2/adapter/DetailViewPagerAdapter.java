/*
 * Supplies StationDetailsActivity's pager with a new fragment for each of five positions and keeps
 * the one the pager last made primary. setPrimaryItem records it, and getFragment hands it to the
 * activity so it can reach the visible page.
 */
package com.jaltarex.xinqiv2.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltarex.xinqiv2.fragment.CurveFragment;
import com.jaltarex.xinqiv2.fragment.EquipmentFragment;
import com.jaltarex.xinqiv2.fragment.EventFragment;
import com.jaltarex.xinqiv2.fragment.HomePageFragment;
import com.jaltarex.xinqiv2.fragment.MapFragment;

/**
 * Pages of StationDetailsActivity: 0 home, 1 curve, 2 map, 3 equipment, 4 events. The fragments
 * read the station id from the activity's intent.
 */
public class DetailViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The instance the pager actually shows, not one from getItem, since getItem makes a new
     * fragment on each call.
     */
    private Fragment mCurrentFragment;

    public DetailViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new CurveFragment();
            case 2:
                return new MapFragment();
            case 3:
                return new EquipmentFragment();
            // Every position other than 0 to 3 lands here; with getCount at 5 that is only
            // position 4.
            default:
                return new EventFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem: raising it without a new case would give extra
        // EventFragment pages.
        return 5;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because FragmentPagerAdapter's instantiateItem returns the Fragment it
        // added.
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
