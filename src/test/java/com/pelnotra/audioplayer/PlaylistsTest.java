/*
 * Covers the playlists tab, page index 1: creating playlists through the name prompt, renaming and
 * deleting them through a row's long-press actions, and opening a playlist's songs. Names are read
 * from the adapter's Playlist items. After a delete, the media store's playlist table is counted
 * as well, to show that the row has left the store and not only the list.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;
import com.pelnotra.audioplayer.models.Playlist;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaylistsTest extends AppTestBase {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Reads the adapter rather than the child views, so rows that are not laid out still
        // count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Playlist) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static EditText promptInput() {
        // Takes the latest dialog shown, so it must be called right after a prompt has opened.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInput);
    }

    private static void createThroughPrompt(MusicPlayerActivity activity, String name) {
        activity.findViewById(R.id.btnAddPlaylist).performClick();
        promptInput().setText(name);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private MusicPlayerActivity playlistsTab() {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, 1).commit();
        return launch();
    }

    @Test
    public void createRenameAndDeleteThroughThePrompts() {
        MusicPlayerActivity activity = playlistsTab();

        activity.findViewById(R.id.btnAddPlaylist).performClick();
        promptInput().setText("Road Trip");
        // Cancelling must create nothing, even with a name typed into the prompt.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, names((ListView) activity.findViewById(R.id.list_playlist)).size());

        createThroughPrompt(activity, "Road Trip");
        createThroughPrompt(activity, "Evening");
        ListView list = (ListView) activity.findViewById(R.id.list_playlist);
        // The list is in name order, so Evening comes before Road Trip.
        assertEquals(Arrays.asList("Evening", "Road Trip"), names(list));

        // Row 1 is Road Trip; the first long-press action opens the rename prompt with the current
        // name already filled in.
        ViewGroup items = (ViewGroup) longPressRow(list, 1);
        items.getChildAt(0).performClick();
        idle();
        assertEquals("Road Trip", promptInput().getText().toString());
        promptInput().setText("Night Mix");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        list = (ListView) activity.findViewById(R.id.list_playlist);
        assertEquals(Arrays.asList("Evening", "Night Mix"), names(list));

        items = (ViewGroup) longPressRow(list, 0);
        // On row 0, Evening, the second action asks for confirmation, and the positive button
        // deletes the playlist.
        items.getChildAt(1).performClick();
        idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Night Mix"), names(list));
        try (Cursor c = app.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void tappingAPlaylistListsItsSongs() {
        MusicPlayerActivity activity = playlistsTab();
        createThroughPrompt(activity, "Road Trip");
        Long id = Playlist.getPlaylistIdByName(app, "Road Trip");
        // Two songs are added by their ids; once opened, the playlist must list them as Blue
        // Avenue then Morning Light.
        Playlist.addToPlaylist(app.getContentResolver(), 4, id);
        Playlist.addToPlaylist(app.getContentResolver(), 1, id);

        clickRow((ListView) activity.findViewById(R.id.list_playlist), 0);
        // The tap only records an intent, and that intent is launched here as a separate activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MusicPlayerActivity songs = launch(intent);

        assertEquals("Playlist: Road Trip", ((TextView) songs.findViewById(R.id.txt_current_directory)).getText().toString());
        assertEquals(Arrays.asList("Blue Avenue", "Morning Light"), titles(songs.findViewById(R.id.list_songs).getRootView()));
    }
}
