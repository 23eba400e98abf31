/*
 * Holds one track's title, file path, integer id, album name, artist, content URI, duration text
 * and album art URI string. Each field starts as null or 0 and is set only through its setter.
 * SongListAdapter reads the title, artist, duration and art for each row it shows.
 */
package com.pelnotra.audioplayer.models;

import android.net.Uri;

/**
 * One audio track of the media store as the song lists show and the service plays it.
 */
public class Song {

    private String songName;
    private String songFullPath;
    private int songId;
    private String songAlbumName;
    private String artist;
    private Uri songUri;
    /**
     * Duration is held as text and shown as stored; nothing here converts it to or from
     * milliseconds.
     */
    private String songDuration;
    /**
     * Art URI as text; when it is null or empty the song row shows the placeholder image.
     */
    private String albumImage;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongFullPath() {
        return songFullPath;
    }

    public void setSongFullPath(String songFullPath) {
        this.songFullPath = songFullPath;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongAlbumName() {
        return songAlbumName;
    }

    public void setSongAlbumName(String songAlbumName) {
        this.songAlbumName = songAlbumName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Uri getSongUri() {
        return songUri;
    }

    public void setSongUri(Uri songUri) {
        this.songUri = songUri;
    }

    public String getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(String songDuration) {
        this.songDuration = songDuration;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }
}
