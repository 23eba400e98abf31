/*
 * Base class for app tests under Robolectric: before each test it sets up the device with the
 * example tracks and keeps the application and the created MusicService. launch builds the main
 * activity and then drains the main looper. click, clickRow, longPressRow and pressDialogButton
 * also idle afterwards, so work posted by the action has run before a test checks the screen.
 * titles reads song names from the songs list adapter, and notifiedSong reads the song name from
 * the latest notification's layout.
 */
package com.pelnotra.audioplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.models.Song;
import com.pelnotra.audioplayer.services.MusicService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import device.Start;

/**
 * The start's device set-up with the example tracks, and the steps a user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected MusicService service;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The relative path resolves against the working directory of the test run.
        service = Start.setUpDevice("example/tracks.tsv");
    }

    protected SharedPreferences prefs() {
        // Same file and mode the activity uses, so a test can store settings before launch to
        // change how the screen starts.
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    protected MusicPlayerActivity launch(Intent intent) {
        // setup() takes the activity to resumed with this intent, so its extras reach getIntent in
        // onCreate.
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected MusicPlayerActivity launch() {
        // An intent without list extras, so the start page comes from the stored page index.
        return launch(new Intent(app, MusicPlayerActivity.class));
    }

    protected static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> titles(View screen) {
        // The view must contain list_songs; titles come from the adapter, so rows scrolled out of
        // view are included.
        ListView list = (ListView) screen.findViewById(R.id.list_songs);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Song) list.getAdapter().getItem(i)).getSongName());
        }
        return titles;
    }

    protected static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    protected static void clickRow(ListView list, int position) {
        // getChildAt indexes visible children, so it equals the adapter position only while the
        // list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }

    /** Long presses a row, as the list does, and returns the quick action popup's items. */
    protected static View longPressRow(ListView list, int position) {
        // Calls the list's long-click listener directly, which must be set; the returned container
        // holds one child per action item in the order they were added.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.quickaction_items);
    }

    /** The song name on the service's notification, as the notification shows it. */
    protected String notifiedSong() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Inflates the last posted notification's RemoteViews into a throwaway parent to read its
        // text; with no notification, get(-1) throws.
        View view = notifications.get(notifications.size() - 1).contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.notify_song_name)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE; the latest dialog must
     * be an AlertDialog.
     */
    protected static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }
}
