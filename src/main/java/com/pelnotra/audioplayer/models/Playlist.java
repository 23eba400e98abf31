/*
 * Reads and edits media store playlists through a ContentResolver. listAllPlaylists builds
 * Playlist objects from a query sorted by name, and listAllPlaylistsByName reuses it to fill an
 * adapter for a dialog list. getPlaylistIdByName looks up one id, and addToPlaylist and
 * removeFromPlaylist take such an id to address that playlist's members table. Without setters, a
 * Playlist's id and name are filled only inside listAllPlaylists.
 */
package com.pelnotra.audioplayer.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One playlist of the media store, with the helpers that read playlists and change their members.
 */
public class Playlist {

    private long playlistId;
    private String name;

    public long getPlaylistId() {
        return playlistId;
    }

    public String getName() {
        return name;
    }

    /**
     * Every playlist of the media store, sorted by name.
     */
    public static ArrayList<Playlist> listAllPlaylists(Context context) {
        ArrayList<Playlist> list = new ArrayList<Playlist>();
        String[] projection = {Playlists._ID, Playlists.NAME};
        // A null cursor yields an empty list rather than an exception.
        Cursor cursor = context.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI, projection, null, null, Playlists.NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits a
                // projected column.
                playlist.playlistId = cursor.getLong(cursor.getColumnIndexOrThrow(Playlists._ID));
                playlist.name = cursor.getString(cursor.getColumnIndexOrThrow(Playlists.NAME));
                list.add(playlist);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The playlist names, in the form a dialog's list takes.
     */
    public static ArrayAdapter<String> listAllPlaylistsByName(Context context) {
        // Each call queries the store again and builds a new adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
        for (Playlist playlist : listAllPlaylists(context)) {
            adapter.add(playlist.getName());
        }
        return adapter;
    }

    /**
     * The id of the playlist with this name, or null when there is none.
     */
    public static Long getPlaylistIdByName(Context context, String name) {
        Long id = null;
        // The name is bound as a selection argument, not spliced into the SQL, and must match
        // exactly; if several playlists share it, the first row returned wins.
        Cursor cursor = context.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI, new String[]{Playlists._ID}, Playlists.NAME + "=?", new String[]{name}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        // A boxed Long, so a missing playlist comes back as null rather than 0.
        return id;
    }

    /**
     * Appends the song to the end of the playlist.
     */
    public static void addToPlaylist(ContentResolver resolver, int audioId, Long playlistId) {
        // The Long is unboxed for getContentUri, so a null id, such as the result for a missing
        // name, throws NullPointerException here.
        Uri uri = Playlists.Members.getContentUri("external", playlistId);
        // Next play order is the highest existing one plus 1: orders 1, 2 and 5 give 6, and an
        // empty playlist starts at 1.
        int playOrder = 1;
        Cursor cursor = resolver.query(uri, new String[]{Playlists.Members.PLAY_ORDER}, null, null, Playlists.Members.PLAY_ORDER + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                playOrder = cursor.getInt(0) + 1;
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(Playlists.Members.AUDIO_ID, audioId);
        values.put(Playlists.Members.PLAY_ORDER, playOrder);
        // A song already in the playlist is inserted again with a new play order; nothing checks
        // for duplicates.
        resolver.insert(uri, values);
    }

    public static void removeFromPlaylist(ContentResolver resolver, int audioId, long playlistId) {
        Uri uri = Playlists.Members.getContentUri("external", playlistId);
        // Deletes every member row with this audio id, so all copies of a song leave the playlist
        // at once.
        resolver.delete(uri, Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(audioId)});
    }
}
