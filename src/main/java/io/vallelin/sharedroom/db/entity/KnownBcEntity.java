/*
 * Holds one knownbc row, used both as the Room table mapping and as a Gson-serializable object
 * whose JSON keys match the column names. The table allows one row per uuid/major/minor triple and
 * indexes hasThree for the filtered lookup.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import io.vallelin.sharedroom.model.IKnownBc;

import java.io.Serializable;

@Entity(indices = {@Index(value = {"uuid", "major", "minor"}, unique = true), @Index({"hasThree"})}, tableName = "knownbc")
public class KnownBcEntity implements IKnownBc, Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private int id;

    @ColumnInfo(name = "uuid")
    @SerializedName("uuid")
    public String uuid;

    @ColumnInfo(name = "major")
    @SerializedName("major")
    public String major;

    @ColumnInfo(name = "minor")
    @SerializedName("minor")
    public String minor;

    @ColumnInfo(name = "isLocal")
    @SerializedName("isLocal")
    public boolean isLocal;

    @ColumnInfo(name = "hasThree")
    @SerializedName("hasThree")
    public boolean hasThree;


    // The DAO builds each loaded row through this constructor and then calls setId separately.
    public KnownBcEntity(String uuid, String major, String minor, boolean isLocal, boolean hasThree) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.isLocal = isLocal;
        this.hasThree = hasThree;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getMajor() {
        return major;
    }

    @Override
    public String getMinor() {
        return minor;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    // The DAO calls this after construction; keeping an existing id makes a later insert replace
    // that row.
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "KnownBcEntity{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                ", isLocal=" + isLocal +
                ", hasThree=" + hasThree +
                '}';
    }
}
