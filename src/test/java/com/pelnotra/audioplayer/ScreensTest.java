/*
 * Opens the screens reached from the Settings tab, page index 5, and the crash report screen.
 * openFromSettings presses a button, checks the class that the started intent targets and builds
 * that activity from the intent. The equalizer test applies a saved theme, changes a band, the
 * enable box and bass boost, then builds a fresh equalizer to check that the values come back. The
 * crash tests throw from a worker thread, follow the intent for the report and check the mail
 * intent it sends.
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.CustomErrorActivity;
import com.pelnotra.audioplayer.activities.EqualizerActivity;
import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.OpenSourceLibrariesActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;

public class ScreensTest extends AppTestBase {

    /** Presses a Settings tab button and opens the screen that it starts. */
    private <T extends Activity> T openFromSettings(int buttonId, Class<T> screen) {
        prefs().edit().putInt(SettingsFragment.PAGE_INDEX, 5).commit();
        MusicPlayerActivity activity = launch();
        click(activity.findViewById(R.id.main_layout), buttonId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start, resume and visible, so its views
        // are ready to read.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SeekBar seekBar(Activity screen, int id) {
        return (SeekBar) screen.findViewById(id);
    }

    @Test
    public void theEqualizerKeepsItsBandsEnableBoxAndBassBoost() {
        prefs().edit().putString(SettingsFragment.MY_THEME, "green").commit();
        EqualizerActivity equalizer = openFromSettings(R.id.btnEqualizer, EqualizerActivity.class);

        // The saved theme name green must show as the green drawable behind the equalizer.
        assertEquals(R.drawable.green, shadowOf(equalizer.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, seekBar(equalizer, R.id.slider_5).getVisibility());
        assertEquals(View.GONE, seekBar(equalizer, R.id.slider_6).getVisibility());
        seekBar(equalizer, R.id.slider_2).setProgress(80);
        ((CheckBox) equalizer.findViewById(R.id.enabled)).setChecked(true);
        seekBar(equalizer, R.id.bass_boost).setProgress(500);

        // A separately built equalizer must read back band 2 at 80, the untouched band 1 at 50,
        // the checked box and bass boost at 500.
        EqualizerActivity reopened = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals(80, seekBar(reopened, R.id.slider_2).getProgress());
        assertEquals(50, seekBar(reopened, R.id.slider_1).getProgress());
        assertTrue(((CheckBox) reopened.findViewById(R.id.enabled)).isChecked());
        assertEquals(500, seekBar(reopened, R.id.bass_boost).getProgress());
    }

    @Test
    public void theOpenSourceLibrariesScreenListsTheLibraries() {
        OpenSourceLibrariesActivity libraries = openFromSettings(R.id.btnOpenSourceLibraries, OpenSourceLibrariesActivity.class);

        StringBuilder text = new StringBuilder();
        LinearLayout list = (LinearLayout) ((android.view.ViewGroup) libraries.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        assertTrue(text.toString().contains("Android Support Library v4"));
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashReportWhichMailsIt() throws Exception {
        // The handler set before launch is restored in the finally block, since the crash report
        // below comes from a handler installed after it, and that handler would otherwise stay for
        // later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        MusicPlayerActivity activity = launch();
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            // join() returns only after the thread has ended, so its uncaught exception has been
            // handled before the report is checked.
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        Intent report = shadowOf(app).getNextStartedActivity();
        // The handler must both start CustomErrorActivity and kill the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(CustomErrorActivity.class.getName(), report.getComponent().getClassName());

        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, report).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.txtErrorReport)).getText().toString();
        assertTrue(shown.startsWith("java.lang.IllegalStateException: boom"));
        screen.findViewById(R.id.btnEmailReport).performClick();
        // The email button starts a chooser whose EXTRA_INTENT is the mail intent, with a mailto
        // address and the report shown on screen as its text.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(shown, mail.getStringExtra(Intent.EXTRA_TEXT));

        // A RoboMenu lets the options menu be built and its settings item handled without a real
        // action bar.
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void theCrashReportOpensWithTheCustomThemeSaved() {
        // With the custom theme saved, the report must still open, and its text comes from the
        // ERROR_REPORT extra.
        prefs().edit().putString(SettingsFragment.MY_THEME, "custom").commit();
        Intent report = new Intent(app, CustomErrorActivity.class).putExtra(CustomErrorActivity.ERROR_REPORT, "boom");
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, report).setup().get();
        assertEquals("boom", ((TextView) screen.findViewById(R.id.txtErrorReport)).getText().toString());
    }
}
