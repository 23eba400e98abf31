/*
 * Checks that choices on the Settings tab, page index 5, are saved to shared preferences and,
 * where they take effect at once, applied to the screen. Radio buttons are checked directly and
 * the looper idled afterward, and each dialog is taken as the latest one shown. The sorting and
 * startup choices are then checked by launching a new main activity that must follow them. The
 * last test covers the share, like and rate buttons, with rate shown only once the stored usage
 * count is high enough.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTestBase {

    private MusicPlayerActivity settingsTab() {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, 5).commit();
        return launch();
    }

    private static void check(View screen, int id) {
        ((RadioButton) screen.findViewById(id)).setChecked(true);
        // Idles so that any listener that saves or applies the choice has run.
        idle();
    }

    private static Dialog pressForDialog(View screen, int id) {
        click(screen, id);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPresetThemeSavesAndAppliesAtOnceAndCustomSavesThePickedColour() {
        MusicPlayerActivity activity = settingsTab();
        View mainLayout = activity.findViewById(R.id.main_layout);

        // Red is saved by name, and its drawable is applied to the open screen without a relaunch.
        check(mainLayout, R.id.theme_red);
        assertEquals("red", prefs().getString(SettingsFragment.MY_THEME, null));
        assertEquals(R.drawable.red, shadowOf(mainLayout.getBackground()).getCreatedFromResId());

        check(mainLayout, R.id.theme_custom);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(255);
        ((SeekBar) picker.findViewById(R.id.greenSeekBar)).setProgress(136);
        ((SeekBar) picker.findViewById(R.id.blueSeekBar)).setProgress(0);
        picker.findViewById(R.id.okColorButton).performClick();
        idle();

        assertEquals("custom", prefs().getString(SettingsFragment.MY_THEME, null));
        assertEquals("#FF8800", prefs().getString(SettingsFragment.THEME_COLOR, null));
        assertEquals(0xFFFF8800, ((ColorDrawable) mainLayout.getBackground()).getColor());
    }

    @Test
    public void borderAlbumArtSearchAndDurationChoicesSave() {
        View screen = settingsTab().findViewById(R.id.main_layout);

        check(screen, R.id.border_no);
        assertEquals(View.GONE, screen.findViewById(R.id.menu_border).getVisibility());
        check(screen, R.id.show_album_art_no);
        check(screen, R.id.search_no);
        EditText duration = (EditText) screen.findViewById(R.id.txt_duration);
        // The duration field starts at 15.
        assertEquals("15", duration.getText().toString());
        duration.setText("30");
        // After 30 has been typed, clearing the field must leave 30 seconds saved, stored as 30000
        // ms.
        duration.setText("");

        assertFalse(prefs().getBoolean(SettingsFragment.MENU_BORDER, true));
        assertFalse(prefs().getBoolean(SettingsFragment.SHOW_ALBUM_ART, true));
        assertFalse(prefs().getBoolean(SettingsFragment.SEARCH_BUTTON, true));
        assertEquals(30000, prefs().getLong(SettingsFragment.DURATION_FILTER, 0));
    }

    @Test
    public void theSortingAndStartupDialogsSaveWhatTheNextListAndStartFollow() {
        View screen = settingsTab().findViewById(R.id.main_layout);

        Dialog sorting = pressForDialog(screen, R.id.btnSorting);
        ((RadioButton) sorting.findViewById(R.id.sorting_artist)).setChecked(true);
        ((CheckBox) sorting.findViewById(R.id.chkSortingOrder)).setChecked(true);
        sorting.findViewById(R.id.btnOK).performClick();
        Dialog startup = pressForDialog(screen, R.id.btnStartup);
        ((RadioButton) startup.findViewById(R.id.startup_genres)).setChecked(true);
        // Cancelling must leave the stored page index at 5.
        startup.findViewById(R.id.btnCancel).performClick();
        assertEquals(5, prefs().getInt(SettingsFragment.PAGE_INDEX, 0));
        startup = pressForDialog(screen, R.id.btnStartup);
        ((RadioButton) startup.findViewById(R.id.startup_songs)).setChecked(true);
        startup.findViewById(R.id.btnOK).performClick();

        assertEquals("artist", prefs().getString(SettingsFragment.SORTING_OPTION, null));
        assertEquals("DESC", prefs().getString(SettingsFragment.SORTING_ORDER, null));
        MusicPlayerActivity next = launch();
        // Choosing songs for startup stores page 0, and the next launch opens on that page.
        assertEquals(0, ((ViewPager) next.findViewById(R.id.pager)).getCurrentItem());
        List<String> titles = titles(next.findViewById(R.id.list_songs).getRootView());
        // Sorted by artist in descending order: Blue Avenue and City Lights, The Harbour's two
        // songs in the artists tab test, fill the first two places in either order, and Morning
        // Light is fifth.
        assertEquals(Arrays.asList("Morning Light"), titles.subList(4, 5));
        assertTrue(titles.subList(0, 2).containsAll(Arrays.asList("Blue Avenue", "City Lights")));
    }

    @Test
    public void shareLikeAndRateSendTheirIntentsAndRateShowsFromTheTenthLaunch() {
        // With 8 stored, the first launch below still hides Rate and the second shows it, making
        // the second launch the tenth.
        prefs().edit().putInt(SettingsFragment.COUNT_USAGE, 8).commit();
        assertEquals(View.GONE, settingsTab().findViewById(R.id.btnRate).getVisibility());
        MusicPlayerActivity activity = settingsTab();
        View screen = activity.findViewById(R.id.main_layout);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRate).getVisibility());
        assertEquals("+1", ((Button) screen.findViewById(R.id.plus_one_button)).getText().toString());

        click(screen, R.id.btnShare);
        // Share goes through a chooser, so the send intent is read from its EXTRA_INTENT; the text
        // must end with the app's package id.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelnotra.audioplayer"));
        click(screen, R.id.btnFbLike);
        // Like and rate each open their page through the started intent's data URI; the rate URI
        // carries the app's package id.
        assertEquals("https://www.facebook.com/samplepage", shadowOf(activity).getNextStartedActivity().getDataString());
        click(screen, R.id.btnRate);
        assertEquals("market://details?id=com.pelnotra.audioplayer", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
