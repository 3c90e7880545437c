/*
 * Mutable holder of a song's id, file path, title, album and artist, filled field by field through
 * setters because there is no constructor taking values; unset fields stay 0 or null.
 */
package com.c25k.reboot.music.localMusic;

/**
 * A device song. The id is the MediaStore audio id that MusicService plays.
 */
public class Song {
    private long id;
    private String path;
    private String title;
    private String album;
    private String artist;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String toString() {
        // Meant for logging; any unset field prints as null.
        return "Song{id=" + id + ", title=" + title + ", artist=" + artist + ", album=" + album + ", path=" + path + "}";
    }
}
