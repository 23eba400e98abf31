package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LibraryTabsTest extends AppTestBase {

    private MusicPlayerActivity tab(int page) {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, page).commit();
        return launch();
    }

    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps a row and opens the song list that the tap asks for. */
    private View openRow(MusicPlayerActivity activity, ListView list, int position) {
        clickRow(list, position);
        return launch(shadowOf(activity).getNextStartedActivity()).findViewById(R.id.list_songs).getRootView();
    }

    private static String header(View screen) {
        return ((TextView) screen.findViewById(R.id.txt_current_directory)).getText().toString();
    }

    @Test
    public void artistsTabListsEachArtistAndATapListsTheirSongs() {
        MusicPlayerActivity activity = tab(2);
        ListView list = (ListView) activity.findViewById(R.id.list_genres);

        assertEquals(Arrays.asList("Anna Berg", "The Harbour", "Mika Sol"), rowTexts(list, R.id.txt_artist_name));
        View songs = openRow(activity, list, 1);

        assertEquals("Artist: The Harbour", header(songs));
        assertEquals(Arrays.asList("Blue Avenue", "City Lights"), titles(songs));
    }

    @Test
    public void albumsTabListsAlbumsByNameWithSongCountsAndATapListsTheirSongs() {
        MusicPlayerActivity activity = tab(3);
        ListView list = (ListView) activity.findViewById(R.id.list_albums);

        assertEquals(Arrays.asList("Night Drive", "Northern Roads", "Quiet Hours"), rowTexts(list, R.id.txt_album_name));
        assertEquals(Arrays.asList("2 songs", "2 songs", "2 songs"), rowTexts(list, R.id.txt_album_songs));
        View songs = openRow(activity, list, 2);

        assertEquals("Album: Quiet Hours", header(songs));
        List<String> titles = titles(songs);
        Collections.sort(titles);
        assertEquals(Arrays.asList("Acorn Waltz", "Slow River"), titles);
    }

    @Test
    public void genresTabListsEachGenreAndATapListsItsSongs() {
        MusicPlayerActivity activity = tab(4);
        ListView list = (ListView) activity.findViewById(R.id.list_genres);

        assertEquals(Arrays.asList("Folk", "Rock", "Jazz"), rowTexts(list, R.id.txt_genres_name));
        View songs = openRow(activity, list, 0);

        assertEquals("Genre: Folk", header(songs));
        assertEquals(Arrays.asList("Morning Light"), titles(songs));
    }
}
