/*
 * Supplies the four pages behind MainActivity's tabs. FragmentPagerAdapter asks getItem for a
 * position only when it has no fragment for it yet and keeps the one created, so each page is
 * built here once per adapter.
 */
package by.velvalin.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import by.velvalin.app.ui.fragment.BookmarksFragment;
import by.velvalin.app.ui.fragment.ResortFeedFragment;
import by.velvalin.app.ui.fragment.ResortFromFragment;
import by.velvalin.app.ui.fragment.ResortToFragment;

/**
 * The pages of MainActivity's pager, in the order of its tabs: feed, from, to, bookmarks.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must stay equal to the three explicit cases plus the default. Otherwise the pager would show
     * a page count that does not match the tabs.
     */
    private static final int PAGE_COUNT = 4;

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ResortFeedFragment();
            case 1:
                return new ResortFromFragment();
            case 2:
                return new ResortToFragment();
            // Covers position 3 and any other position not named above, so only position 3 is
            // meant to reach it.
            default:
                return new BookmarksFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
