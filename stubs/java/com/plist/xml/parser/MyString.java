// Stand-in for the plist XML parser library: a <string> element (also carries the text of date, data, real and boolean values).
package com.plist.xml.parser;

public class MyString extends PListObject {

    private final String value;

    public MyString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
