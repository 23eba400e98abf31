/*
 * Turns a list of Playlist objects into one-line row views for a ListView, inflating a row only
 * when no recycled one is passed in and setting the name on every call. The list is read on each
 * getCount, getItem and getView, so a change to it shows once its owner notifies the adapter.
 */
package com.pelnotra.audioplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.models.Playlist;

import java.util.ArrayList;

/**
 * Backs a list of playlists with a view per row showing only the playlist name; the list passed
 * in is held by reference, not copied.
 */
public class PlaylistListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Playlist> playlistList;

    public PlaylistListAdapter(Context c, ArrayList<Playlist> list){
        mContext = c;
        playlistList = list;
    }

    @Override
    public int getCount() {
        return playlistList.size();
    }

    @Override
    public Playlist getItem(int i) {
        return playlistList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; a playlist's id has to be read from getItem(position) instead.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is; only its text is overwritten below.
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_playlist, null);
        }

        TextView mtxtPlaylist = (TextView) view.findViewById(R.id.txt_playlist_name);
        // A null name shows as empty text, since TextView treats null as an empty string.
        mtxtPlaylist.setText(playlistList.get(i).getName());

        return view;
    }
}
