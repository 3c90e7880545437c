package com.quamevio.sdk.models;

/**
 * A catalogue tag (a genre, a mood, ...). Mixes are listed by tag name or by tag id.
 */
public class MixTag {
    private int id;
    private String name;
    private String category;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return id + ":" + category + "/" + name;
    }
}
