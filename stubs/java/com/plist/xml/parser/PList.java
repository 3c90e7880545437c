// Stand-in for the plist XML parser library: a parsed property list document.
package com.plist.xml.parser;

public class PList {

    private final PListObject rootElement;

    public PList(PListObject rootElement) {
        this.rootElement = rootElement;
    }

    /**
     * The top-level element of the document (usually a Dict).
     */
    public PListObject getRootElement() {
        return rootElement;
    }
}
