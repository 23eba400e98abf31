/*
 * Turns a list of Artist objects into one-line row views for a ListView, inflating a row only when
 * no recycled one is passed in and setting the name on every call. The list is read on each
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
import com.pelnotra.audioplayer.models.Artist;

import java.util.ArrayList;

/**
 * Backs a list of artists with a view per row showing only the artist name; the list passed in is
 * held by reference, not copied.
 */
public class ArtistListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Artist> artistList;

    public ArtistListAdapter(Context c, ArrayList<Artist> list){
        mContext = c;
        artistList = list;
    }

    @Override
    public int getCount() {
        return artistList.size();
    }

    @Override
    public Artist getItem(int i) {
        return artistList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is; only its text is overwritten below.
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_artist, null);
        }

        TextView mtxtArtist = (TextView) view.findViewById(R.id.txt_artist_name);
        // A null name shows as empty text, since TextView treats null as an empty string.
        mtxtArtist.setText(artistList.get(i).getName());

        return view;
    }
}
