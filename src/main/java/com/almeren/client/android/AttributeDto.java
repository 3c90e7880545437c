/*
 * Carries one name/value pair and converts it to and from an Attribute. The setters return this,
 * so fromAttribute can build a new instance in a single chain.
 */
package com.almeren.client.android;

import android.support.annotation.NonNull;

class AttributeDto implements DTOModel {
    private String name;
    private String value;

    @Override
    @NonNull
    public Object toModel() {
        return toAttribute();
    }

    @Override
    public DTOModel fromModel(@NonNull Object model) {
        // The cast makes any model that is not an Attribute fail with ClassCastException.
        return fromAttribute((Attribute) model);
    }

    public AttributeDto() {
    }

    public String getName() {
        return name;
    }

    public AttributeDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AttributeDto setValue(String value) {
        this.value = value;
        return this;
    }

    @NonNull
    public Attribute toAttribute() {
        return new Attribute(getName(), getValue());
    }

    /**
     * Builds and returns a new DTO; this instance is left unchanged.
     */
    public DTOModel<Attribute> fromAttribute(@NonNull Attribute model){
        return new AttributeDto()
                .setName(model.getName())
                .setValue(model.getValue());
    }

}
