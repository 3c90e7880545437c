package com.quamevio.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a mix: who made it, its title, and where it starts in the mix (seconds).
 */
public class MixTrack implements Parcelable {
    private String trackArtist;
    private String trackTitle;
    private int trackStart;

    public MixTrack(String trackArtist, String trackTitle, int trackStart) {
        this.trackArtist = trackArtist;
        this.trackTitle = trackTitle;
        this.trackStart = trackStart;
    }

    protected MixTrack(Parcel in) {
        trackArtist = in.readString();
        trackTitle = in.readString();
        trackStart = in.readInt();
    }

    public String getTrackArtist() {
        return trackArtist;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getTrackStart() {
        return trackStart;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackArtist);
        dest.writeString(trackTitle);
        dest.writeInt(trackStart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MixTrack> CREATOR = new Creator<MixTrack>() {
        @Override
        public MixTrack createFromParcel(Parcel in) {
            return new MixTrack(in);
        }

        @Override
        public MixTrack[] newArray(int size) {
            return new MixTrack[size];
        }
    };

    @Override
    public String toString() {
        return trackArtist + " - " + trackTitle + " @" + trackStart + "s";
    }
}
