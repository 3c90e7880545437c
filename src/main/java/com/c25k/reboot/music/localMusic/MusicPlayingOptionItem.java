/*
 * Holds the data for one row of the playing options list: an int type code, a display name,
 * switchable, checked and selected flags, and optionally a playlist id, a song list or a
 * MusicPopup. Each constructor sets the type plus one subset of these and leaves the rest at
 * false, 0 or null. isChecked and isSelected are changed later through their setters by the
 * adapter.
 */
package com.c25k.reboot.music.localMusic;

import java.util.ArrayList;

public class MusicPlayingOptionItem {

    private String name;

    private boolean isSwitchable;

    private boolean isChecked;

    private boolean isSelected;

    private long playListId;

    private ArrayList<Song> songsList;

    private MusicPopup musicPopup;

    /**
     * Read by the adapter, which treats 2 as a popup row and 0 as the row whose switch follows the
     * shuffle preference.
     */
    private int type;

    MusicPlayingOptionItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public MusicPlayingOptionItem(int type, String name, long playListId) {
        this.type = type;
        this.name = name;
        this.playListId = playListId;
    }

    /**
     * Leaves name null, so such items are displayed through the popup's title.
     */
    MusicPlayingOptionItem(int type, MusicPopup musicPopup) {
        this.type = type;
        this.musicPopup = musicPopup;
    }

    /**
     * The only constructor that can make an item switchable.
     */
    MusicPlayingOptionItem(int type, String name, boolean isSwitchable) {
        this.type = type;
        this.name = name;
        this.isSwitchable = isSwitchable;
    }

    MusicPlayingOptionItem(int type, String name, ArrayList<Song> songsList) {
        this.type = type;
        this.name = name;
        this.songsList = songsList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    boolean isSwitchable() {
        return isSwitchable;
    }

    public void setSwitchable(boolean switchable) {
        isSwitchable = switchable;
    }

    public ArrayList<Song> getSongsList() {
        return songsList;
    }

    public void setSongsList(ArrayList<Song> songsList) {
        this.songsList = songsList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    boolean isChecked() {
        return isChecked;
    }

    void setChecked(boolean checked) {
        isChecked = checked;
    }

    boolean isSelected() {
        return isSelected;
    }

    void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public MusicPopup getMusicPopup() {
        return musicPopup;
    }

    public void setMusicPopup(MusicPopup musicPopup) {
        this.musicPopup = musicPopup;
    }

    public long getPlayListId() {
        return playListId;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    /**
     * Prints only name, isSwitchable and songsList; type, the checked and selected flags, the
     * playlist id and the popup are left out.
     */
    @Override
    public String toString() {
        return "MusicPlayingOptionItem{" +
                "name='" + name + '\'' +
                ", isSwitchable=" + isSwitchable +
                ", songsList=" + songsList +
                '}';
    }
}
