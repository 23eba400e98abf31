/*
 * Holds a genre's display name and its media store id; both are filled through setters, and the id
 * is 0 until set.
 */
package com.pelnotra.audioplayer.models;

/**
 * One genre of the media store.
 */
public class Genres {

    private String genreName;
    private long genreId;

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public long getGenreId() {
        return genreId;
    }

    public void setGenreId(long genreId) {
        this.genreId = genreId;
    }
}
