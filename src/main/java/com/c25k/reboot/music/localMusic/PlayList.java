/*
 * Holds a playlist's id and name with a song list that starts empty and can be replaced whole
 * through setSongs.
 */
package com.c25k.reboot.music.localMusic;

import java.util.ArrayList;

/**
 * A named list of device songs: a MediaStore playlist or a folder under Music.
 */
public class PlayList {
    private long id;
    private String name;
    /**
     * Starts as an empty list, so getSongs returns null only after setSongs was given null.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    public PlayList(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    @Override
    public String toString() {
        return "PlayList{id=" + id + ", name=" + name + ", songs=" + (songs != null ? songs.size() : 0) + "}";
    }
}
