/*
 * Holds a profile's id, user id and attribute DTOs in package-private fields. It converts them
 * into a ProfileModel, mapping each attribute one by one into a new Attribute object.
 */
package com.almeren.client.android;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class Profile implements DTOModel {
    long id;
    long userId;
    List<AttributeDto> attribute;

    @Override
    @NonNull
    public Object toModel() {
        return toProfileModel();
    }

    @Override
    public DTOModel fromModel(@NonNull Object model) {
        return fromProfileModel((ProfileModel) model);
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public List<AttributeDto> getAttributes() {
        return attribute;
    }

    @NonNull
    private List<Attribute> toAttributeModels() {
        List<Attribute> list = new ArrayList<>();
        // The attribute list must be non-null here; an empty list gives an empty model list.
        for (AttributeDto dto : getAttributes()){
            list.add(dto.toAttribute());
        }
        return list;
    }

    @NonNull
    public ProfileModel toProfileModel() {
        // The calls chain because each ProfileModel setter returns the model.
        return new ProfileModel()
                .setId(getId())
                .setUserId(getUserId())
                .setAttributes(toAttributeModels());
    }

    public DTOModel<ProfileModel> fromProfileModel(@NonNull ProfileModel model) {
        throw new RuntimeException("Not implemented.");
    }
}
