/*
 * Checks what MusicPlayerActivity shows at start, from saved settings and launch extras: the
 * custom theme colour, the hidden menu border, the saved start page, the usage counter, tab
 * switching, and an album extra that overrides the saved page.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.MusicPlayerFragment;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;

import java.util.Arrays;

public class StartupTest extends AppTestBase {

    @Test
    public void opensOnTheSavedStartupPageWithTheSavedThemeAndCountsTheLaunch() {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, 3).putInt(SettingsFragment.COUNT_USAGE, 4)
                .putString(SettingsFragment.MY_THEME, "custom").putString(SettingsFragment.THEME_COLOR, "#123456")
                .putBoolean(SettingsFragment.MENU_BORDER, false).commit();

        MusicPlayerActivity activity = launch();

        // The six-digit "#123456" becomes fully opaque, so the alpha byte is FF.
        assertEquals(0xFF123456, ((ColorDrawable) activity.findViewById(R.id.main_layout).getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_border).getVisibility());

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Albums", ((TextView) activity.findViewById(R.id.tab_albums)).getText().toString());
        // The stored count of 4 becomes 5 after one launch.
        assertEquals(5, prefs().getInt(SettingsFragment.COUNT_USAGE, 0));

        click(activity.findViewById(R.id.main_layout), R.id.tab_genres);
        // Clicking the genres tab moves the pager to item 4.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void anAlbumExtraOpensTheSongsPageWithThatAlbumsSongs() {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, 5).commit();

        MusicPlayerActivity activity = launch(new Intent(app, MusicPlayerActivity.class)
                .putExtra(MusicPlayerFragment.ALBUM_NAME, "Night Drive"));

        // The album extra opens item 0, the songs page, even though the saved page is 5.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Album: Night Drive", ((TextView) activity.findViewById(R.id.txt_current_directory)).getText().toString());
        // The album's songs come back as City Lights before Blue Avenue, which is not title order.
        assertEquals(Arrays.asList("City Lights", "Blue Avenue"), titles(activity.findViewById(R.id.list_songs).getRootView()));
    }
}
