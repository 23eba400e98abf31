package com.pelnotra.audioplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.models.Song;

import java.util.ArrayList;

/**
 * Backs a list of songs with a view per row showing the title, artist, duration and, when album
 * art is on, the album image; the list passed in is held by reference, not copied.
 */
public class SongListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Song> songsList;
    private boolean showAlbumArt;

    public SongListAdapter(Context c, ArrayList<Song> list, boolean showAlbumArt){
        mContext = c;
        songsList = list;
        this.showAlbumArt = showAlbumArt;
    }

    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public Song getItem(int i) {
        return songsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row keeps its layout. Only a null view is inflated, with no parent.
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_song, null);
        }
        Song song = songsList.get(i);

        ((TextView) view.findViewById(R.id.txt_song_name)).setText(song.getSongName());
        ((TextView) view.findViewById(R.id.txt_song_artist)).setText(song.getArtist());
        ((TextView) view.findViewById(R.id.txt_song_duration)).setText(song.getSongDuration());

        ImageView imgAlbumArt = (ImageView) view.findViewById(R.id.img_album_art);
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (showAlbumArt) {
            imgAlbumArt.setVisibility(View.VISIBLE);
            showAlbumArt(imgAlbumArt, song.getAlbumImage());
        } else {
            imgAlbumArt.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shows the image behind the URI, or the placeholder when the URI is empty or gives nothing.
     */
    static void showAlbumArt(ImageView imageView, String albumImage) {
        // Cleared first so a recycled row drops the previous image and the null check below sees
        // only what this URI produced.
        imageView.setImageDrawable(null);
        if (albumImage != null && !albumImage.isEmpty()) {
            // A URI that cannot be opened leaves the drawable null, which the check below catches.
            imageView.setImageURI(Uri.parse(albumImage));
        }
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.album_art_placeholder);
        }
    }

    /**
     * A null list is ignored and the current list stays shown; only a non-null list triggers a
     * refresh.
     */
    public void setSongsList(ArrayList<Song> list){
        if(list!=null){
            // The new list is held by reference, not copied.
            songsList = list;
            notifyDataSetChanged();
        }
    }
}
