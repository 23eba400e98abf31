/*
 * Turns a list of Album objects into row views for a ListView, reusing a recycled row when one is
 * passed in. Every getView call sets the name, the song-count label and the art image again, since
 * a recycled row still holds another album's values. Art loading goes through
 * SongListAdapter.showAlbumArt, which falls back to a placeholder. The adapter never calls
 * notifyDataSetChanged, so its owner must do so after changing the list.
 */
package com.pelnotra.audioplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.models.Album;

import java.util.ArrayList;

/**
 * Backs a list of albums with a view per row showing the name, the number of songs and, when
 * album art is on, the album image; the list passed in is held by reference, not copied.
 */
public class AlbumListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Album> albumList;
    /**
     * Fixed at construction; changing it needs a new adapter.
     */
    private boolean showAlbumArt;

    public AlbumListAdapter(Context c, ArrayList<Album> list, boolean showAlbumArt){
        mContext = c;
        albumList = list;
        this.showAlbumArt = showAlbumArt;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Album getItem(int i) {
        return albumList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_album, null);
        }
        Album album = albumList.get(i);

        ((TextView) view.findViewById(R.id.txt_album_name)).setText(album.getAlbumName());
        // One song reads "1 song"; 0 or 2 read "0 songs" and "2 songs".
        int songs = album.getNumberOfSongs();
        ((TextView) view.findViewById(R.id.txt_album_songs)).setText(songs + (songs == 1 ? " song" : " songs"));

        ImageView imgAlbumArt = (ImageView) view.findViewById(R.id.img_album_art);
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (showAlbumArt) {
            imgAlbumArt.setVisibility(View.VISIBLE);
            SongListAdapter.showAlbumArt(imgAlbumArt, album.getAlbumImage());
        } else {
            imgAlbumArt.setVisibility(View.GONE);
        }

        return view;
    }
}
