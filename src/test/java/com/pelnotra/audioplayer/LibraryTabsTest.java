/*
 * Exercises the library tabs of the main screen under Robolectric. Each test commits a start page
 * index to the shared preferences, launches the main activity, reads the row texts of that tab's
 * list and, in most tests, taps a row. The intent that the tap records is then launched, and the
 * header and titles of the song list it opens are checked. The artists, albums and genres tabs are
 * checked for row order and, for albums, the song counts. One test puts a forwarding provider in
 * place of the media store that records every cursor it hands out, then checks that the albums tab
 * closed each of them.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LibraryTabsTest extends AppTestBase {

    private MusicPlayerActivity tab(int page) {
        // Uses commit() so the page index is written before launch() starts the activity, which
        // then opens on that tab; the tests below use 2 for artists, 3 for albums and 4 for
        // genres.
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, page).commit();
        return launch();
    }

    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        // Only child views that are laid out are read, so rows scrolled out of view are left out;
        // every row must hold a TextView with textId, or getText() throws a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps a row and opens the song list that the tap asks for. */
    private View openRow(MusicPlayerActivity activity, ListView list, int position) {
        clickRow(list, position);
        // Under Robolectric the tap only records a start intent, so that intent is launched as a
        // new activity here; the root view is returned so that header() and titles() can search
        // the whole screen.
        return launch(shadowOf(activity).getNextStartedActivity()).findViewById(R.id.list_songs).getRootView();
    }

    private static String header(View screen) {
        return ((TextView) screen.findViewById(R.id.txt_current_directory)).getText().toString();
    }

    /** Passes the media store's calls on and keeps each cursor that it hands the app. */
    private List<Cursor> trackCursors() {
        // Holds on to the provider now registered for the "media" authority, so that every call
        // can still reach it after the tracking provider takes its place.
        final ContentProvider store = app.getContentResolver().acquireContentProviderClient("media").getLocalContentProvider();
        final List<Cursor> cursors = new ArrayList<Cursor>();
        ContentProvider tracking = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                Cursor cursor = store.query(uri, columns, where, args, order);
                // Each cursor is recorded before it is returned, so the test can later check
                // whether the app closed it.
                cursors.add(cursor);
                return cursor;
            }
            public String getType(Uri uri) { return store.getType(uri); }
            public Uri insert(Uri uri, ContentValues values) { return store.insert(uri, values); }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return store.update(uri, values, where, args); }
            public int delete(Uri uri, String where, String[] args) { return store.delete(uri, where, args); }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo runs onCreate, and the registration below then sends the resolver's "media"
        // calls to the tracking provider instead of straight to the store.
        tracking.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", tracking);
        // The list fills as the app queries, so it must be read only after the screen under test
        // has loaded.
        return cursors;
    }

    @Test
    public void theAlbumsTabClosesEveryCursorItReads() {
        List<Cursor> cursors = trackCursors();
        tab(3);

        // Checked first so that the loop below cannot pass on an empty list when the tab made no
        // queries through the provider.
        assertFalse(cursors.isEmpty());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void artistsTabListsEachArtistAndATapListsTheirSongs() {
        MusicPlayerActivity activity = tab(2);
        // The artists tab's list is looked up by the list_genres id.
        ListView list = (ListView) activity.findViewById(R.id.list_genres);

        // Rows appear in this order, which is not by name; position 1, tapped below, is The
        // Harbour.
        assertEquals(Arrays.asList("Anna Berg", "The Harbour", "Mika Sol"), rowTexts(list, R.id.txt_artist_name));
        View songs = openRow(activity, list, 1);

        assertEquals("Artist: The Harbour", header(songs));
        assertEquals(Arrays.asList("Blue Avenue", "City Lights"), titles(songs));
    }

    @Test
    public void albumsTabListsAlbumsByNameWithSongCountsAndATapListsTheirSongs() {
        MusicPlayerActivity activity = tab(3);
        ListView list = (ListView) activity.findViewById(R.id.list_albums);

        // Album rows are in name order and each count row reads "2 songs"; position 2, tapped
        // below, is Quiet Hours.
        assertEquals(Arrays.asList("Night Drive", "Northern Roads", "Quiet Hours"), rowTexts(list, R.id.txt_album_name));
        assertEquals(Arrays.asList("2 songs", "2 songs", "2 songs"), rowTexts(list, R.id.txt_album_songs));
        View songs = openRow(activity, list, 2);

        assertEquals("Album: Quiet Hours", header(songs));
        List<String> titles = titles(songs);
        // The order of songs inside the album is not asserted, so the titles are sorted before
        // they are compared.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Acorn Waltz", "Slow River"), titles);
    }

    @Test
    public void genresTabListsEachGenreAndATapListsItsSongs() {
        MusicPlayerActivity activity = tab(4);
        ListView list = (ListView) activity.findViewById(R.id.list_genres);

        // Genre rows are not in name order; position 0 is Folk, whose list holds the single song
        // Morning Light.
        assertEquals(Arrays.asList("Folk", "Rock", "Jazz"), rowTexts(list, R.id.txt_genres_name));
        View songs = openRow(activity, list, 0);

        assertEquals("Genre: Folk", header(songs));
        assertEquals(Arrays.asList("Morning Light"), titles(songs));
    }
}
