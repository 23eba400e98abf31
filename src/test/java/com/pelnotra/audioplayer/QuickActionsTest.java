/*
 * Tests the long-press action list on song rows. In the full list the actions are add to playlist,
 * set as ringtone and delete; when the screen is opened for a playlist, the first action removes
 * the song from that playlist instead. Playlists and their members are written straight into the
 * media store through the content resolver, and results are read back both from the store and from
 * the list on screen. After each action is tapped the looper is idled, so dialogs and store
 * changes finish before anything is asserted.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.MusicPlayerFragment;
import com.pelnotra.audioplayer.models.Playlist;
import com.pelnotra.audioplayer.models.Song;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Start;

public class QuickActionsTest extends AppTestBase {

    private long createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put(Playlists.NAME, name);
        // The insert returns the new playlist's URI, whose last path segment is its numeric id.
        return Long.parseLong(app.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    private List<String> playlistSongs(long playlistId) {
        List<String> titles = new ArrayList<String>();
        // Members are sorted by play_order so that the titles come back in the playlist's own
        // order.
        try (Cursor c = app.getContentResolver().query(Playlists.Members.getContentUri("external", playlistId), null, null, null, "play_order")) {
            while (c.moveToNext()) titles.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        }
        return titles;
    }

    private static List<String> actionTitles(View items) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < ((ViewGroup) items).getChildCount(); i++) {
            // Each action row must contain a tv_title TextView, or the cast and getText() fail.
            titles.add(((TextView) ((ViewGroup) items).getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static void tapAction(View items, int index) {
        ((ViewGroup) items).getChildAt(index).performClick();
        // Idles so that the action's dialog or store change has run before the caller checks it.
        idle();
    }

    @Test
    public void addToPlaylistPutsTheSongInThePlaylistChosenByName() {
        createPlaylist("Evening");
        long roadTrip = createPlaylist("Road Trip");
        ListView list = (ListView) launch().findViewById(R.id.list_songs);

        // Row 1 of the default list is Blue Avenue.
        View items = longPressRow(list, 1);
        assertEquals(Arrays.asList("Add To Playlist", "Set As Ringtone", "Delete"), actionTitles(items));
        tapAction(items, 0);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser lists playlist names, with Road Trip at index 1; picking that index must add
        // the song to Road Trip and not to Evening.
        assertEquals("Road Trip", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(1);
        idle();

        assertEquals(Arrays.asList("Blue Avenue"), playlistSongs(roadTrip));
    }

    @Test
    public void setAsRingtoneMakesTheSongTheDefaultRingtoneAndTheListStillLoads() {
        ListView list = (ListView) launch().findViewById(R.id.list_songs);
        Song song = (Song) list.getAdapter().getItem(2);
        long evening = createPlaylist("Evening");
        // The song is put in a playlist first, so the test can show that setting it as ringtone
        // keeps its playlist membership.
        Playlist.addToPlaylist(app.getContentResolver(), song.getSongId(), evening);

        tapAction(longPressRow(list, 2), 1);

        // The default ringtone must be the song's own media URI, and querying that URI must return
        // the same song with IS_RINGTONE set to 1.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(song.getSongUri(), ringtone);
        assertEquals(Arrays.asList("City Lights"), playlistSongs(evening));
        try (Cursor c = app.getContentResolver().query(ringtone, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("City Lights", c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }
        // A relaunch must still list all five songs, so the ringtone flag does not drop City
        // Lights from the list.
        assertEquals(Arrays.asList("Acorn Waltz", "Blue Avenue", "City Lights", "Morning Light", "Slow River"),
                titles(launch().findViewById(R.id.list_songs).getRootView()));
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheSongFromStoreAndList() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();
        ListView list = (ListView) screen.findViewById(R.id.list_songs);

        // Action 2 is Delete; the negative button must keep all five songs.
        tapAction(longPressRow(list, 0), 2);
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, titles(screen).size());

        tapAction(longPressRow(list, 0), 2);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("Blue Avenue", "City Lights", "Morning Light", "Slow River"), titles(screen));
        // Confirms that the song's row is gone from the media store and not only from the adapter.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title=?", new String[]{"Acorn Waltz"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void insideAPlaylistTheFirstActionRemovesTheSongFromIt() {
        long roadTrip = createPlaylist("Road Trip");
        // Audio ids 3 and 5 also serve as play orders, so the playlist lists City Lights before
        // Slow River.
        for (int audioId : new int[]{3, 5}) {
            ContentValues member = new ContentValues();
            member.put(Playlists.Members.AUDIO_ID, audioId);
            member.put(Playlists.Members.PLAY_ORDER, audioId);
            app.getContentResolver().insert(Playlists.Members.getContentUri("external", roadTrip), member);
        }
        // Passing a playlist id and name opens the song screen for that playlist, which changes
        // the header and the first action.
        View screen = launch(new Intent(app, MusicPlayerActivity.class).putExtra(MusicPlayerFragment.PLAYLIST_ID, roadTrip)
                .putExtra(MusicPlayerFragment.PLAYLIST_NAME, "Road Trip")).findViewById(R.id.list_songs).getRootView();
        assertEquals("Playlist: Road Trip", ((TextView) screen.findViewById(R.id.txt_current_directory)).getText().toString());
        assertEquals(Arrays.asList("City Lights", "Slow River"), titles(screen));

        View items = longPressRow((ListView) screen.findViewById(R.id.list_songs), 0);
        assertEquals("Remove From Playlist", actionTitles(items).get(0));
        tapAction(items, 0);

        assertEquals(Arrays.asList("Slow River"), titles(screen));
        assertEquals(Arrays.asList("Slow River"), playlistSongs(roadTrip));

        // Inside a playlist, action 1 still sets the ringtone; the ringtone's DATA path must end
        // in slow_river.mp3, which shows that the song now at row 0 after the removal was the one
        // chosen.
        tapAction(longPressRow((ListView) screen.findViewById(R.id.list_songs), 0), 1);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (Cursor c = app.getContentResolver().query(ringtone, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(Start.MUSIC + "/slow_river.mp3", c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        }
    }
}
