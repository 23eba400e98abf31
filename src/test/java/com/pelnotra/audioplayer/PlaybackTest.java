/*
 * Drives playback from the song list, the on-screen controls and the posted notification, then
 * checks the shared music service's media player, the notified song and which buttons are visible.
 * Time is moved forward on the main looper so that the seek bar and time labels catch up with the
 * service. Other tests cover next and previous wrapping around, the saved shuffle flag, a list in
 * which no song opens, and controls pressed while the service cannot be bound. The last test
 * covers the notification's buttons, ending with stop, which must call System.exit(0).
 */
package com.pelnotra.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;
import com.pelnotra.audioplayer.models.Song;
import com.pelnotra.audioplayer.services.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

public class PlaybackTest extends AppTestBase {

    @Test
    public void tappingASongPlaysItPostsItsNotificationAndTheSeekBarFollowsTheService() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();

        // Position 2 is City Lights, whose length of 187000 ms shows below as 03:07 (187 s is 3
        // min 7 s).
        clickRow((ListView) screen.findViewById(R.id.list_songs), 2);

        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals("City Lights", notifiedSong());
        // The notification's body intent must open the main activity again.
        PendingIntent body = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent;
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(body).getSavedIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPause).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnPlay).getVisibility());

        // Advancing the main looper by three seconds runs the posted updates, so the seek bar gets
        // the 187000 ms length and the start label shows 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
        assertEquals("03:07", ((TextView) screen.findViewById(R.id.txtEnd)).getText().toString());
        assertEquals(187000, seekBar.getMax());
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.txtStart)).getText().toString());

        // Calls the listener with fromUser set to true, as a drag would, which must make the
        // service seek to 60000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        idle();
        assertEquals(60000, service.getMediaPlayer().getCurrentPosition());
    }

    @Test
    public void playPauseNextAndPreviousWrapAndShuffleIsKept() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();

        // With no song chosen yet, play starts Acorn Waltz, the first row.
        click(screen, R.id.btnPlay);
        assertEquals("Acorn Waltz", notifiedSong());
        assertTrue(service.getMediaPlayer().isPlaying());
        click(screen, R.id.btnPause);
        assertFalse(service.getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPlay).getVisibility());

        // Previous from the first song wraps around to the last, Slow River, and next then wraps
        // back to Acorn Waltz.
        click(screen, R.id.btnPrevious);
        assertEquals("Slow River", notifiedSong());
        click(screen, R.id.btnNext);
        assertEquals("Acorn Waltz", notifiedSong());

        click(screen, R.id.btnShuffle);
        assertTrue(ShadowToast.showedCustomToast("Shuffle On", R.id.toastText));
        assertTrue(prefs().getBoolean(SettingsFragment.IS_SHUFFLE, false));
        // A newly created service starts from the saved shuffle setting, so its first toggle must
        // return false here.
        MusicService restarted = Robolectric.buildService(MusicService.class).create().get();
        assertFalse(restarted.turnShuffleOnOff());
    }

    @Test
    public void aListWhereNoSongOpensStopsSkippingAndTheControlsWaitForTheService() {
        ListView list = (ListView) launch().findViewById(R.id.list_songs);
        // Registers an IOException for every song's data source, so preparing any song fails; the
        // skip-on-failure path must then stop rather than loop through the list forever.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(app, ((Song) list.getAdapter().getItem(i)).getSongUri()),
                    new IOException("unreadable"));
        }
        clickRow(list, 1);
        // After every song has failed, playback stays stopped.
        assertFalse(service.getMediaPlayer().isPlaying());

        // Binding to the service now fails, so the next screen never gets a service; pressing each
        // control must not throw, and play stays visible.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        View screen = launch().findViewById(R.id.list_songs).getRootView();
        for (int id : new int[] {R.id.btnPrevious, R.id.btnPlay, R.id.btnPause, R.id.btnShuffle}) {
            click(screen, id);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnPlay).getVisibility());
    }

    @Test
    public void notificationButtonsReachTheServiceAndStopEndsTheProcess() {
        View screen = launch().findViewById(R.id.list_songs).getRootView();
        clickRow((ListView) screen.findViewById(R.id.list_songs), 0);

        // Each press yields the intent that the button would send, and notifiedSong(Intent) hands
        // it straight to the service. Next from Acorn Waltz gives Blue Avenue, and previous later
        // returns to Acorn Waltz.
        assertEquals("Blue Avenue", notifiedSong(pressNotificationButton(R.id.notify_btn_next)));
        notifiedSong(pressNotificationButton(R.id.notify_btn_pause));
        assertFalse(service.getMediaPlayer().isPlaying());
        notifiedSong(pressNotificationButton(R.id.notify_btn_play));
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals("Acorn Waltz", notifiedSong(pressNotificationButton(R.id.notify_btn_previous)));

        Intent stop = pressNotificationButton(R.id.notify_btn_stop);
        SecurityManager previous = System.getSecurityManager();
        // This security manager allows every check except exit, which it turns into a
        // SecurityException carrying the exit status; the previous manager is put back in the
        // finally block so later tests run normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            service.onStartCommand(stop, 0, 1);
            fail("STOP should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Stopping must also cancel the posted notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Taps a button of the posted notification and returns the intent that it starts. */
    private Intent pressNotificationButton(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final PendingIntent[] pressed = new PendingIntent[1];
        // Inflating the RemoteViews with this interaction handler catches the PendingIntent of the
        // clicked button instead of sending it; the handler returns true once one has been caught.
        View view = shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app),
                (v, pendingIntent, response) -> (pressed[0] = pendingIntent) != null);
        view.findViewById(id).performClick();
        Intent intent = shadowOf(pressed[0]).getSavedIntent();
        // The button must start a service, and its intent must resolve to MusicService.
        assertTrue(shadowOf(pressed[0]).isService());
        ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
        assertEquals(MusicService.class.getName(), target.serviceInfo.name);
        return intent;
    }

    private String notifiedSong(Intent intent) {
        // Delivers the intent with start id 1 and idles the looper before the notified song is
        // read.
        service.onStartCommand(intent, 0, 1);
        idle();
        return notifiedSong();
    }
}
