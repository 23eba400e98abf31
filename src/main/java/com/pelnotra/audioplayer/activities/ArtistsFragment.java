/*
 * Lists artists from the media store and, when one is tapped, starts the player with that artist's
 * name. onCreateView reuses the genres layout and list view and fills the artistList field through
 * listAllArtists. onItemClick then reads that same list by row position.
 */
package com.pelnotra.audioplayer.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.ArtistListAdapter;
import com.pelnotra.audioplayer.models.Artist;

import java.util.ArrayList;

public class ArtistsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView artistListView;
    private ArrayList<Artist> artistList;
    private ArtistListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_genres, container, false);
        artistListView = (ListView) v.findViewById(R.id.list_genres);
        artistListView.setOnItemClickListener(this);

        // listAllArtists adds into this field and returns it, so the list must be created first; a
        // null cursor makes the method return null instead.
        artistList = new ArrayList<Artist>();
        artistList = listAllArtists();
        listAdapter = new ArtistListAdapter(getActivity(), artistList);
        artistListView.setAdapter(listAdapter);

        return v;

    }

    private ArrayList<Artist> listAllArtists() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Only the artist name is fetched, and the empty sort clause leaves row order to the
        // provider.
        String[] projection = {MediaStore.Audio.Artists.ARTIST};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "";
        Cursor mediaCursor = contentResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (mediaCursor != null) {
            if (mediaCursor.moveToFirst()) {
                do {
                    Artist artist = new Artist();
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // missing from the cursor.
                    artist.setName(mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)));
                    artistList.add(artist);
                } while (mediaCursor.moveToNext());
            }
            // The cursor is closed after the loop whether or not any row was found, and the list
            // is returned even when it is empty.
            mediaCursor.close();
            return artistList;
        } else return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
        // Positions line up with artistList because the adapter shows the same list in the same
        // order.
        intent.putExtra(MusicPlayerFragment.ARTIST, artistList.get(position).getName());
        startActivity(intent);
    }
}
