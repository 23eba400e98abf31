/*
 * Holds one album's id, name, art URI string and song count, filled through setters and read by
 * AlbumListAdapter.
 */
package com.pelnotra.audioplayer.models;

/**
 * One album of the media store with its art URI and number of songs.
 */
public class Album {

    private long albumID;
    private String albumName;
    /**
     * Art URI as text; when it is null or empty, or loads nothing, the row shows the placeholder
     * image.
     */
    private String albumImage;
    /**
     * Stays 0 until set; the row then reads "0 songs".
     */
    private int numberOfSongs;

    public void setAlbumID(long albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
