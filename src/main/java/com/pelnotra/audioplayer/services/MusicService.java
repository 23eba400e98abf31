/*
 * Plays a song list through one MediaPlayer and mirrors its state in an ongoing notification and
 * in broadcasts. Bound clients get the service from PlayerBinder, pass the list to setSongList and
 * then call setSelectedSong, which builds the notification and prepares the song; onPrepared
 * starts it and onCompletion moves on through nextSong. Notification buttons send intents that
 * onStartCommand turns into the same play, pause, next, previous and stop calls. A handler
 * broadcasts the position each second, and each play or pause change broadcasts the state.
 */
package com.pelnotra.audioplayer.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.activities.MusicPlayerActivity;
import com.pelnotra.audioplayer.activities.SettingsFragment;
import com.pelnotra.audioplayer.models.Song;

import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener{

    /**
     * Built only by showNotification; until then updateNotification and updateRemoteView relaunch
     * the activity.
     */
    private Notification mNotification;
    NotificationManager notificationManager;
    private NotificationManager mManager;
    /**
     * Static and overwritten by every setSelectedSong call; all posts and the cancel use its
     * current value.
     */
    public static int NOTIFICATION_ID = 11;
    private Notification.Builder notificationBuilder;
    private MediaPlayer mPlayer;
    private Uri mSongUri;
    /**
     * Loaded in onCreate and saved by turnShuffleOnOff, so the setting survives restarts.
     */
    private boolean isShuffle;
    private ArrayList<Song> mListSongs;
    private int SONG_POS = 0;
    /**
     * Counts failed songs in a row; startSong clears it after any song that sets up, so only an
     * unbroken run of failures stops the skipping.
     */
    private int mFailedSongs = 0;
    private final IBinder musicBind = new PlayerBinder();
    private Intent seekIntent;
    private Intent stateIntent;
    private Random rand;
    /**
     * The first action carries counter, media_max and is_playing every second; the second carries
     * show_playing and song_pos on each play or pause change.
     */
    public static final String BROADCAST_ACTION = "com.example.seekprogress";
    public static final String BROADCAST_ACTION_STATE = "com.example.state";
    int mediaPosition;
    int mediaMax;
    String sntSeekPos;
    int intSeekPos;
    RemoteViews notificationView;
    private final String ACTION_STOP = "com.pelnotra.audioplayer.STOP";
    private final String ACTION_NEXT = "com.pelnotra.audioplayer.NEXT";
    private final String ACTION_PREVIOUS = "com.pelnotra.audioplayer.PREVIOUS";
    private final String ACTION_PAUSE = "com.pelnotra.audioplayer.PAUSE";
    private final String ACTION_PLAY = "com.pelnotra.audioplayer.PLAY";
    private static final int REQUEST_CODE_PAUSE = 101;
    private static final int REQUEST_CODE_PREVIOUS = 102;
    private static final int REQUEST_CODE_NEXT = 103;
    private static final int REQUEST_CODE_STOP = 104;
    private static final int REQUEST_CODE_PLAY = 105;
    private static final int STATE_PAUSED      = 1;
    private static final int STATE_PLAYING     = 2;

    /**
     * Stays 0 until startSong runs and is reset on unbind; while it is 0, playSong and seekTo
     * start the first song instead of resuming.
     */
    private int mState=0;
    /**
     * Built on the thread that creates the service, the main thread, so the position updates run
     * there.
     */
    private final Handler handler = new Handler();

    public MusicService() {}

    @Override
    public IBinder onBind(Intent intent) {
       return musicBind;
    }

    public int getCurrentPos(){
        return mPlayer.getCurrentPosition();

    }
    public int getDuration(){
        return mPlayer.getDuration();
    }

    public void onCreate()
    {
        super.onCreate();
        SharedPreferences sp = getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
        isShuffle = sp.getBoolean(SettingsFragment.IS_SHUFFLE, false);
        String theme = sp.getString(SettingsFragment.MY_THEME, getResources().getString(R.string.default_theme));
        String themeColor = sp.getString(SettingsFragment.THEME_COLOR, getResources().getString(R.string.default_color));

        rand = new Random();
        seekIntent = new Intent(BROADCAST_ACTION);
        stateIntent = new Intent(BROADCAST_ACTION_STATE);
        mPlayer = new MediaPlayer();

        initPlayer();

        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_mediacontroller);
        // "custom" uses the saved color string, which Color.parseColor must accept, such as
        // "#3F51B5"; any other theme name is looked up as a drawable resource.
        if(theme.equalsIgnoreCase("custom")) {
            notificationView.setInt(R.id.notification_layout, "setBackgroundColor", Color.parseColor(themeColor));
        } else {
            int id = getResources().getIdentifier(theme, "drawable", getPackageName());
            notificationView.setInt(R.id.notification_layout, "setBackgroundResource", id);
        }

    }


    public int onStartCommand(Intent intent, int flags, int startId) {
        // the service started processing a command (intent).
        if(intent!=null) {
            // The intent can be null when the system restarts the sticky service; empty or unknown
            // actions do nothing.
            if (!TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();

                if(action.equals(ACTION_PAUSE)){
                    pauseSong();
                }
                else if(action.equals(ACTION_NEXT)){
                    nextSong();
                }
                else if(action.equals(ACTION_PREVIOUS)){
                    previousSong();
                }
                else if(action.equals(ACTION_STOP)){
                    stopSong();
                    stopSelf();
                }
                else if(action.equals(ACTION_PLAY))
                {
                    playSong();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent){
        // The player is released here and a new one is made as onCreate makes it, so a client
        // that binds again starts from the first song; position updates stop until a song starts.
        handler.removeCallbacks(sendUpdatesToUI);
        mPlayer.stop();
        mPlayer.release();
        mPlayer = new MediaPlayer();
        initPlayer();
        mState = 0;
        return false;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
      nextSong();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion,
        // which skips to the next song.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayer.start();
    }

    private void initPlayer() {
        // Keeps the CPU awake during playback; onUnbind repeats this whole setup for each new
        // player.
        mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
    }



    /**
     * reset puts the player back in idle whatever it was doing, so setDataSource is allowed;
     * prepareAsync returns at once and onPrepared starts playback. If all three songs of a list
     * fail, mFailedSongs climbs to 1, 2 and 3 through nextSong, and at 3 it resets and the
     * skipping stops.
     */
    public void startSong(Uri songuri, String songName) {
        mState = STATE_PLAYING;
        mSongUri = songuri;
        try {
            mPlayer.reset();
            mPlayer.setDataSource(getApplicationContext(), mSongUri);
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
            updateNotification(songName);
            setupHandler();
            mFailedSongs = 0;
        }catch (Exception e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
            // A failed song skips to the next one until every song of the list has failed in a row.
            if (mListSongs != null && ++mFailedSongs >= mListSongs.size()) {
                mFailedSongs = 0;
            } else {
                nextSong();
            }
        }
    }

    /**
     * Removing first keeps a single update loop pending however often songs change.
     */
    private void setupHandler(){
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second

    }


    /**
     * Reposts itself after each run, so it keeps ticking while paused until onUnbind removes it.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            sendMediaPosition();
            handler.postDelayed(this, 1000); // every 1 second
        }
    };

    private void sendMediaPosition() {
        try {
            // Nothing is sent while paused; player exceptions are dropped so the update loop keeps
            // going.
            if (mPlayer.isPlaying()) {
                mediaPosition = mPlayer.getCurrentPosition();
                mediaMax = mPlayer.getDuration();
                seekIntent.putExtra("counter", mediaPosition);
                seekIntent.putExtra("media_max", mediaMax);
                seekIntent.putExtra("is_playing", mPlayer.isPlaying());
                sendBroadcast(seekIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * show_playing true means the play button is shown, so playback is paused.
     */
    private void sendState(boolean showPlay){
        stateIntent.putExtra("show_playing", showPlay);
        stateIntent.putExtra("song_pos", SONG_POS);
        sendBroadcast(stateIntent);
    }

    /**
     * onUnbind releases this player and makes a new one, so a reference kept across an unbind
     * points to the released player.
     */
    public MediaPlayer getMediaPlayer(){
        return mPlayer;

    }

    /**
     * Flips the flag, saves it synchronously with commit and returns the new value.
     */
    public boolean turnShuffleOnOff(){

        if(isShuffle)
            isShuffle = false;
        else
            isShuffle = true;

        SharedPreferences sp = getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SettingsFragment.IS_SHUFFLE, isShuffle);
        editor.commit();

        return isShuffle;
    }

    /**
     * System.exit ends the whole process, so nothing after a call to this method runs.
     */
    public void stopSong(){
        mPlayer.stop();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
        System.exit(0);

    }

    /**
     * In order, with four songs position 3 wraps to 0; a position already past the end, such as 5
     * in a list of three, becomes 6 and then 0. An empty list ends in restartApp through
     * setSelectedSong.
     */
    public void nextSong() {
        if (mListSongs != null) {
            if (isShuffle) {
                SONG_POS = getRandomSongPosition(SONG_POS);
            } else {
                if (SONG_POS == (mListSongs.size() - 1)) {
                    SONG_POS = 0;
                } else {
                    SONG_POS++;
                    if(SONG_POS >= mListSongs.size()){
                        SONG_POS = 0;
                    }
                }
            }
            setSelectedSong(SONG_POS, NOTIFICATION_ID);
            updateRemoteView(false);
        }
        else{

            restartApp();
        }
    }

    /**
     * In order, with four songs position 0 wraps to 3; position 5 in a list of three steps to 4
     * and is pulled back to 2.
     */
    public void previousSong() {
        if (mListSongs != null) {

            if (isShuffle) {

                SONG_POS = getRandomSongPosition(SONG_POS);
            } else {
                if (SONG_POS == 0) {
                    SONG_POS = mListSongs.size() - 1;
                } else {
                    SONG_POS--;
                    if(SONG_POS >= mListSongs.size()){
                        SONG_POS = mListSongs.size() - 1;
                    }
                }
            }
            setSelectedSong(SONG_POS, NOTIFICATION_ID);
            updateRemoteView(false);
        }
        else{

            restartApp();
        }

    }

    /**
     * Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; this is the fallback
     * whenever the list or the notification is missing.
     */
    public void restartApp(){

        Intent dialogIntent = new Intent(this, MusicPlayerActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);

    }


    /**
     * Redraws until the result differs from the current position: with five songs and current 2 it
     * returns 0, 1, 3 or 4. With zero or one song it returns the current position, so nextInt
     * never gets a bound of 0.
     */
    private int getRandomSongPosition(int currentSongPosition) {
        int newSong = currentSongPosition;
        if (mListSongs.size() > 1) {
            while (newSong == currentSongPosition)
                newSong = rand.nextInt(mListSongs.size());
        }
        return newSong;
    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Any exception thrown by the seek is ignored.
     */
    public void seekTo(int progress){

        if(mState == 0) {
            setSelectedSong(0, NOTIFICATION_ID);
        }
        try {
            mPlayer.seekTo(progress);
        }catch (Exception e){}
    }

    public void pauseSong(){
        if(mPlayer != null) {
            mPlayer.pause();
            updateRemoteView(true);
        }else{
            restartApp();
        }
    }

    /**
     * From state 0 this starts the first song; otherwise it resumes the player where it stopped.
     */
    public void playSong(){

        if(mState == 0) {
            setSelectedSong(0, NOTIFICATION_ID);
        }else {
            mPlayer.seekTo(mPlayer.getCurrentPosition());
            mPlayer.start();
        }
        updateRemoteView(false);
    }


    public void setSongURI(Uri uri) {
        mSongUri = uri;

    }



    /**
     * A null list stores only pos and id. showNotification must run before startSong, whose
     * updateNotification needs the built notification and would otherwise relaunch the activity. A
     * position past the end, or an empty list, relaunches the activity instead of playing.
     */
    public void setSelectedSong(int pos, int notification_id) {
        SONG_POS = pos;
        NOTIFICATION_ID = notification_id;
        if (mListSongs != null) {
            if(SONG_POS <= mListSongs.size() - 1) {
                if (mListSongs.size() > 0) {
                    setSongURI(mListSongs.get(SONG_POS).getSongUri());
                    showNotification();
                    startSong(mListSongs.get(SONG_POS).getSongUri(), mListSongs.get(SONG_POS).getSongName());
                    updateRemoteView(false);

                }
                else{
                    restartApp();
                }
            }
            else{
                restartApp();
            }
        }
    }

    /**
     * Kept by reference; it must be set before songs are selected or skipped.
     */
    public void setSongList(ArrayList<Song> listSong) {
        mListSongs = listSong;
    }

    /**
     * Reads the song at SONG_POS, so the list and position must be set first. Each button gets a
     * service PendingIntent with its own action for onStartCommand; tapping the body reopens
     * MusicPlayerActivity, and setOngoing keeps the notification from being swiped away.
     */
    public void showNotification() {
        notificationView.setTextViewText(R.id.notify_song_name, mListSongs.get(SONG_POS).getSongName());

        Intent intent = new Intent(ACTION_STOP);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_STOP, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notify_btn_stop, pendingIntent);

        Intent intent1 = new Intent(ACTION_PREVIOUS);
        pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_PREVIOUS, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notify_btn_previous, pendingIntent);

        Intent intent2 = new Intent(ACTION_NEXT);
        pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_NEXT, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notify_btn_next, pendingIntent);

        Intent intent3 = new Intent(ACTION_PAUSE);
        pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_PAUSE, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notify_btn_pause, pendingIntent);

        Intent intent4 = new Intent(ACTION_PLAY);
        pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_PLAY, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notify_btn_play, pendingIntent);

        Intent intent5 = new Intent(this, MusicPlayerActivity.class);
        intent5.setAction(Intent.ACTION_MAIN);
        intent5.addCategory(Intent.CATEGORY_LAUNCHER);
        pendingIntent = PendingIntent.getActivity(this, 0, intent5, 0);

        mNotification = notificationBuilder.setSmallIcon(R.drawable.app_icon)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContent(notificationView)
                .setDefaults(Notification.FLAG_NO_CLEAR)
                .build();
        notificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Re-posting under the same id replaces the shown notification.
     */
    private void updateNotification(String songName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotification!=null) {
            mNotification.contentView.setTextViewText(R.id.notify_song_name, songName);
            notificationManager.notify(NOTIFICATION_ID, mNotification);
        }
        else{
            restartApp();
        }
    }

    /**
     * Exactly one of play and pause is visible. Before the notification is built this relaunches
     * the activity and sends no state broadcast.
     */
    private void updateRemoteView(boolean showPlay){

        if(showPlay) {
            notificationView.setViewVisibility(R.id.notify_btn_play, View.VISIBLE);
            notificationView.setViewVisibility(R.id.notify_btn_pause, View.GONE);
        }else{
            notificationView.setViewVisibility(R.id.notify_btn_play, View.GONE);
            notificationView.setViewVisibility(R.id.notify_btn_pause, View.VISIBLE);
        }
        if(mNotification!=null) {
            notificationManager.notify(NOTIFICATION_ID, mNotification);
            sendState(showPlay);
        }
        else{
            restartApp();
        }
    }

    /**
     * Returned from onBind; a client in the same process calls getService to use the service
     * directly.
     */
    public class PlayerBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

}
