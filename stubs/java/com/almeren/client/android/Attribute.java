// Stand-in for the panel SDK's name/value attribute (an outside SDK's internal).
package com.almeren.client.android;

class Attribute {
    private final String name;
    private final String value;

    Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
