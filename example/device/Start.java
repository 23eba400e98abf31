/*
 * Sets up a simulated device under Robolectric and drives the launcher screen once, printing what
 * it shows. setUpDevice registers a content provider class for the "media" authority and adds a
 * mounted primary storage volume. For each line of the tracks file it then inserts one audio row
 * and registers playback info under the row's URI and retriever metadata under the file path.
 * Last, it creates MusicService and makes its binder the answer to bindService. The test runs this
 * set-up before building the activity, so the data and the binding exist when the activity starts,
 * and it idles the main looper before reading the views.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.models.Song;
import com.pelnotra.audioplayer.services.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric as a device would: run with
 * {@code mvn -q test -Dtest=Start -Dtracks=example/tracks.tsv}. It prints the tab labels and the
 * song rows and saves a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Folder of the storage volume that holds the tracks' files. */
    public static final File MUSIC = new File("/storage/emulated/0/Music");

    /**
     * The device's part: the media store stand-in filled from a tracks file (tab separated:
     * title, artist, album, genre, year, duration in ms, file name), the storage volume of the
     * files, each track's media info for MediaPlayer and metadata for MediaMetadataRetriever, and
     * MusicService handed to bindService. Returns the service.
     */
    public static MusicService setUpDevice(String tracksFile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routes MediaStore URIs on the app's content resolver to this provider class; it must be
        // registered before the inserts below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The volume's directory is the parent of MUSIC, /storage/emulated/0, so every track path
        // under Music lies inside a mounted, primary, emulated volume of this process's user.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", MUSIC.getParentFile(), "Internal storage",
                        UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).setIsEmulated(true).build());

        // Seconds since the epoch, incremented once per inserted row so each track gets a
        // distinct, rising DATE_ADDED; three tracks starting at 1000 get 1000, 1001 and 1002.
        long added = System.currentTimeMillis() / 1000;
        for (String line : Files.readAllLines(new File(tracksFile).toPath(), StandardCharsets.UTF_8)) {
            String[] t = line.split("\t");
            // Blank or short lines are skipped, and so is a line whose last fields are empty,
            // because split drops trailing empty strings; fields past the seventh are ignored.
            if (t.length < 7) continue;
            String path = new File(MUSIC, t[6]).getPath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, t[0]);
            values.put(MediaStore.Audio.Media.ARTIST, t[1]);
            values.put(MediaStore.Audio.Media.ALBUM, t[2]);
            values.put(MediaStore.Audio.Media.GENRE, t[3]);
            // A non-numeric year or duration throws NumberFormatException, which stops the whole
            // set-up instead of skipping the line.
            values.put(MediaStore.Audio.Media.YEAR, Integer.parseInt(t[4]));
            values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(t[5]));
            values.put(MediaStore.Audio.Media.DATA, path);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.DATE_ADDED, added++);
            // The returned row URI is the key the media player info is registered under.
            Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The second MediaInfo argument is the preparation delay in milliseconds, here 0; the
            // duration is parsed again as an int, so it must fit in an int.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(t[5]), 0));
            // Metadata is keyed by the file path, not the content URI, so only a retriever given
            // that path sees this title and duration string.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, t[0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, t[5]);
        }

        // onBind(null) yields the service's binder, which Robolectric returns for any bindService
        // call naming this component.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    @Test
    public void start() throws Exception {
        // The tracks file can be chosen with -Dtracks; without it the example file is used.
        setUpDevice(System.getProperty("tracks", "example/tracks.tsv"));
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        // Runs the tasks the activity posted while starting, so the lists are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder tabs = new StringBuilder("Tabs:");
        int[] tabIds = {R.id.tab_songs, R.id.tab_playlists, R.id.tab_artists, R.id.tab_albums, R.id.tab_genres, R.id.tab_settings};
        for (int id : tabIds) {
            tabs.append(' ').append(((TextView) activity.findViewById(id)).getText());
        }
        System.out.println(tabs);
        ListView songs = (ListView) activity.findViewById(R.id.list_songs);
        System.out.println("Songs:");
        for (int i = 0; songs != null && i < songs.getAdapter().getCount(); i++) {
            Song song = (Song) songs.getAdapter().getItem(i);
            System.out.println("  " + song.getSongName() + " | " + song.getArtist() + " | " + song.getSongDuration());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
