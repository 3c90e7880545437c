package com.quamevio.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.c25k.reboot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A DJ mix of the catalogue. Field names are the JSON keys of the music server, so Gson reads and
 * writes it as is (the app keeps lists of mixes in shared preferences). Two mixes are equal when
 * their ids are, so copies read back from storage match the mixes on screen.
 */
public class Mix implements Parcelable {
    private int id = -1;
    private String title;
    private String aacFile;
    private String art;
    private String bpm;
    private List<String> genre;
    private int rating;
    private int numVotes;
    private int technicalLength;
    private List<MixTrack> trackListing;

    private Mix() {
        // Gson builds mixes through this constructor, so the defaults above apply.
    }

    protected Mix(Parcel in) {
        id = in.readInt();
        title = in.readString();
        aacFile = in.readString();
        art = in.readString();
        bpm = in.readString();
        genre = in.createStringArrayList();
        rating = in.readInt();
        numVotes = in.readInt();
        technicalLength = in.readInt();
        trackListing = in.createTypedArrayList(MixTrack.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Address of the AAC file, streamed by the player or fetched by the download service.
     */
    public String getAacFile() {
        return aacFile != null ? aacFile : "";
    }

    /**
     * Address of the cover image (through Utils.serverUrl, as every address the app loads).
     */
    public String getArt() {
        return Utils.serverUrl(art);
    }

    /**
     * Tempo range, e.g. "120 to 140".
     */
    public String getBpm() {
        return bpm;
    }

    public List<String> getGenre() {
        return genre != null ? genre : new ArrayList<String>();
    }

    /**
     * Average rating, 0 to 100.
     */
    public int getRating() {
        return rating;
    }

    public int getNumVotes() {
        return numVotes;
    }

    /**
     * Length of the mix in seconds.
     */
    public int getTechnicalLength() {
        return technicalLength;
    }

    public List<MixTrack> getTrackListing() {
        return trackListing != null ? trackListing : new ArrayList<MixTrack>();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Mix && ((Mix) o).id == id);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(aacFile);
        dest.writeString(art);
        dest.writeString(bpm);
        dest.writeStringList(genre);
        dest.writeInt(rating);
        dest.writeInt(numVotes);
        dest.writeInt(technicalLength);
        dest.writeTypedList(trackListing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mix> CREATOR = new Creator<Mix>() {
        @Override
        public Mix createFromParcel(Parcel in) {
            return new Mix(in);
        }

        @Override
        public Mix[] newArray(int size) {
            return new Mix[size];
        }
    };

    @Override
    public String toString() {
        return "Mix{id=" + id + ", title=" + title + ", bpm=" + bpm + ", genre=" + genre + ", tracks=" + getTrackListing().size() + "}";
    }
}
