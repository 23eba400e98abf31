/*
 * Maps view pager tab positions to new fragment instances: 0 player, 1 playlists, 2 artists, 3
 * albums, 4 genres and 5 settings. The tab count is fixed at construction and returned by
 * getCount, so it decides which positions the pager asks for.
 */
package com.pelnotra.audioplayer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnotra.audioplayer.activities.AlbumsFragment;
import com.pelnotra.audioplayer.activities.ArtistsFragment;
import com.pelnotra.audioplayer.activities.BaseFragment;
import com.pelnotra.audioplayer.activities.GenresFragment;
import com.pelnotra.audioplayer.activities.MusicPlayerFragment;
import com.pelnotra.audioplayer.activities.PlaylistsFragment;
import com.pelnotra.audioplayer.activities.SettingsFragment;

public class PagerAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for a
     * position yet, so each fragment is built once and then kept; any position outside 0 to 5
     * returns null.
     */
    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MusicPlayerFragment();
                break;
            case 1:
                fragment = new PlaylistsFragment();
                break;
            case 2:
                fragment = new ArtistsFragment();
                break;
            case 3:
                fragment = new AlbumsFragment();
                break;
            case 4:
                fragment = new GenresFragment();
                break;
            case 5:
                fragment = new SettingsFragment();
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
