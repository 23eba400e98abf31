package com.pelnotra.audioplayer.models;

/**
 * One artist of the media store.
 */
public class Artist {

    /**
     * The text of the artist row.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
