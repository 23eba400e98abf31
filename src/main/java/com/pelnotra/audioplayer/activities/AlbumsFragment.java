/*
 * Lists every album on external storage from the media store, sorted by name, and opens the player
 * for the album the user taps. onCreate reads the album-art preference first so onCreateView can
 * pass it to the adapter. onCreateView then fills the shared albumList field through
 * listAllAlbums, and onItemClick looks up that same list by row position.
 */
package com.pelnotra.audioplayer.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.AlbumListAdapter;
import com.pelnotra.audioplayer.models.Album;

import java.util.ArrayList;

public class AlbumsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView albumListView;
    private ArrayList<Album> albumList;
    private AlbumListAdapter listAdapter;
    private boolean showAlbumArt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference is read here, before onCreateView builds the adapter, so the flag is
        // ready when it is needed; with no stored value, album art is shown.
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        showAlbumArt = sp.getBoolean(SettingsFragment.SHOW_ALBUM_ART, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_albums, container, false);

        albumListView = (ListView) v.findViewById(R.id.list_albums);
        albumListView.setOnItemClickListener(this);

        // listAllAlbums appends into this field and returns the same object, so the list must
        // exist before the call; if the query gives a null cursor, the call returns null and the
        // field becomes null.
        albumList = new ArrayList<Album>();
        albumList = listAllAlbums();
        listAdapter = new AlbumListAdapter(getActivity(), albumList, showAlbumArt);
        albumListView.setAdapter(listAdapter);

        return v;
    }

    private ArrayList<Album> listAllAlbums() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] projection = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";
        // No selection means every album row is returned, and the sort clause orders the rows by
        // album title, A to Z.
        Cursor mediaCursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (mediaCursor != null) {
            if (mediaCursor.moveToFirst()) {
                do {
                    Album album = new Album();
                    long id = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
                    album.setAlbumID(id);
                    album.setAlbumName(mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)));
                    // The art location comes from the album id through getAlbumArt, not from the
                    // cursor.
                    album.setAlbumImage(getAlbumArt(id, getActivity()));
                    album.setNumberOfSongs(mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)));
                    albumList.add(album);
                } while (mediaCursor.moveToNext());
            }
            mediaCursor.close();
            return albumList;
        } else return null;
    }

    public String getAlbumArt(Long albumID, Context context) {
        String artworkUri = "";
        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumID);
            artworkUri = uri.toString();
        } catch (Exception e) {
        }
        return artworkUri;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
        // A row position maps straight into albumList because the adapter was built from the same
        // list in the same order; only the album name is passed to the player.
        intent.putExtra(MusicPlayerFragment.ALBUM_NAME, albumList.get(position).getAlbumName());
        startActivity(intent);
    }
}
