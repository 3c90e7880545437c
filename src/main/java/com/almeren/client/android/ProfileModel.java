/*
 * Plain profile model whose setters each return this, so a profile can be built in one chain;
 * setAttributes keeps the list reference it is given.
 */
package com.almeren.client.android;

import java.util.List;

class ProfileModel {
    long userId;
    long id;
    List<Attribute> attributes;

    public ProfileModel(){

    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public ProfileModel setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
        return this;
    }

    public ProfileModel setId(long id) {
        this.id = id;
        return this;
    }

    public ProfileModel setUserId(long userId) {
        this.userId = userId;
        return this;
    }
}
