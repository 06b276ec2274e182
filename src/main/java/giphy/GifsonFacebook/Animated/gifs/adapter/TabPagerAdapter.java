/*
 * Supplies the three tab fragments and their titles to a state-saving fragment pager. The
 * fragments are created once in the constructor and handed out by position, and any position
 * outside 0 to 2 falls back to the first. The page count comes from the constructor argument
 * rather than from the title array.
 */
package giphy.GifsonFacebook.Animated.gifs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import giphy.GifsonFacebook.Animated.gifs.fragment.ExplorerFragment;
import giphy.GifsonFacebook.Animated.gifs.fragment.ReactionFragment;
import giphy.GifsonFacebook.Animated.gifs.fragment.TreadingFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    String[] pagerTitle = {"Treading", "Reaction", "Explore"};
    TreadingFragment treadingFragment;
    ReactionFragment reactionFragment;
    ExplorerFragment explorerFragment;
    /**
     * This count must not exceed the three titles, because getPageTitle indexes pagerTitle by
     * position directly.
     */
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
        treadingFragment = new TreadingFragment();
        reactionFragment = new ReactionFragment();
        explorerFragment = new ExplorerFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = treadingFragment;
                break;
            case 1:
                fragment = reactionFragment;
                break;
            case 2:
                fragment = explorerFragment;
                break;
            default:
                fragment = treadingFragment;
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The base result is discarded; titles always come from pagerTitle.
        super.getPageTitle(position);
        return pagerTitle[position];
    }
}
