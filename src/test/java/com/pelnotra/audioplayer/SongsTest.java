/*
 * Checks the songs list of MusicPlayerActivity against the songs seeded for the tests: the default
 * title order with album art, the saved sort, filter and album-art settings, an empty library, a
 * list limited to one artist, and the search dialog. Each test starts the activity through the
 * base class and takes the root view from R.id.list_songs, so buttons and headers outside the list
 * can be found too. Settings are written with commit() before launch() so they are stored when the
 * activity starts.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.MusicPlayerFragment;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class SongsTest extends AppTestBase {

    @Test
    public void listsTheSongsLongerThanTheFilterSortedByTitleWithAlbumArt() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();

        // With no saved settings, all five seeded songs come back in ascending title order.
        assertEquals(Arrays.asList("Acorn Waltz", "Blue Avenue", "City Lights", "Morning Light", "Slow River"), titles(screen));
        ListView list = (ListView) screen.findViewById(R.id.list_songs);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_album_art).getVisibility());
        // The first row is Acorn Waltz, and its duration is shown as minutes and seconds.
        assertEquals("02:36", ((TextView) list.getChildAt(0).findViewById(R.id.txt_song_duration)).getText().toString());
    }

    @Test
    public void followsTheSavedSortingFilterAndAlbumArtSettings() {
        // 200000 ms is 3:20. Acorn Waltz (02:36, that is 156000 ms) and City Lights fall below it
        // and are dropped. The other three are sorted by duration with the longest first.
        prefs().edit().putString(SettingsFragment.SORTING_OPTION, "duration").putString(SettingsFragment.SORTING_ORDER, "DESC")
                .putLong(SettingsFragment.DURATION_FILTER, 200000).putBoolean(SettingsFragment.SHOW_ALBUM_ART, false).commit();

        View screen = launch().findViewById(R.id.list_songs).getRootView();

        assertEquals(Arrays.asList("Slow River", "Blue Avenue", "Morning Light"), titles(screen));
        ListView list = (ListView) screen.findViewById(R.id.list_songs);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_album_art).getVisibility());
    }

    @Test
    public void withNoSongsThePlaybackControlsAreHidden() {
        // Deleting every row through the media content uri empties the library before the activity
        // starts.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);

        View screen = launch().findViewById(R.id.list_songs).getRootView();

        assertEquals(0, ((ListView) screen.findViewById(R.id.list_songs)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void aListForAnArtistNamesItAndAllSongsOpensTheFullList() {
        // The ARTIST extra limits the list to that artist's songs, here two of the five.
        MusicPlayerActivity activity = launch(new Intent(app, MusicPlayerActivity.class).putExtra(MusicPlayerFragment.ARTIST, "Mika Sol"));
        View screen = activity.findViewById(R.id.list_songs).getRootView();

        assertEquals("Artist: Mika Sol", ((TextView) screen.findViewById(R.id.txt_current_directory)).getText().toString());
        assertEquals(Arrays.asList("Acorn Waltz", "Slow River"), titles(screen));

        click(screen, R.id.txt_list_all_songs);
        // The all-songs link starts a new MusicPlayerActivity instead of refilling this list, so
        // the test launches that intent itself to count its rows.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, titles(launch(next).findViewById(R.id.list_songs).getRootView()).size());
    }

    @Test
    public void searchKeepsTheMatchingTitlesForListAndServiceAndCloseBringsAllBack() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();

        click(screen, R.id.btnSearch);
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.userInput)).setText("LIGHT");
        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("City Lights", "Morning Light"), titles(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSearchClose).getVisibility());
        // Row 1 of the filtered list is Morning Light, while in the full list it would be Blue
        // Avenue. The notified song therefore shows that playback uses the filtered list.
        clickRow((ListView) screen.findViewById(R.id.list_songs), 1);
        assertEquals("Morning Light", notifiedSong());

        click(screen, R.id.btnSearchClose);
        assertEquals(5, titles(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSearch).getVisibility());
    }
}
