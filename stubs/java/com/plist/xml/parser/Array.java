// Stand-in for the plist XML parser library: an <array> element.
package com.plist.xml.parser;

import java.util.ArrayList;

/**
 * Holds child elements in the order PListXMLHandler appends them.
 */
public class Array extends PListObject {

    private final ArrayList<PListObject> items = new ArrayList<>();

    public void add(PListObject item) {
        items.add(item);
    }

    public PListObject get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
