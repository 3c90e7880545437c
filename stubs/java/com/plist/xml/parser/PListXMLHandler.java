// Stand-in for the plist XML parser library: SAX handler that builds a PList from plist XML.
package com.plist.xml.parser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the element tree while the parser reports the document. getPlist() is null until a
 * document holding an element has been parsed to its end.
 */
public class PListXMLHandler extends DefaultHandler {

    private PList plist;
    private PListObject root;
    /** Open dicts and arrays, innermost first. */
    private final Deque<PListObject> containers = new ArrayDeque<>();
    /** For each open dict, the key waiting for its value. */
    private final Deque<String> pendingKeys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();

    public PList getPlist() {
        return plist;
    }

    /**
     * The plist DOCTYPE names an external DTD; it is not fetched (an empty one is read instead).
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        plist = null;
        root = null;
        containers.clear();
        pendingKeys.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = elementName(localName, qName);
        text.setLength(0);
        if ("dict".equals(name)) {
            Dict dict = new Dict();
            add(dict);
            containers.push(dict);
            pendingKeys.push("");
        } else if ("array".equals(name)) {
            Array array = new Array();
            add(array);
            containers.push(array);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = elementName(localName, qName);
        String value = text.toString();
        text.setLength(0);
        switch (name) {
            case "dict":
                containers.pop();
                pendingKeys.pop();
                break;
            case "array":
                containers.pop();
                break;
            case "key":
                if (!pendingKeys.isEmpty()) {
                    pendingKeys.pop();
                    pendingKeys.push(value);
                }
                break;
            case "integer":
                add(new Integer(java.lang.Integer.valueOf(value.trim())));
                break;
            case "true":
            case "false":
                add(new MyString(name));
                break;
            case "string":
            case "real":
            case "date":
            case "data":
                add(new MyString(value));
                break;
            default:
                // "plist" and unknown elements carry no value
                break;
        }
    }

    @Override
    public void endDocument() {
        plist = root != null ? new PList(root) : null;
    }

    /**
     * Puts a new element into the innermost open container: under the waiting key of a dict, at
     * the end of an array, or as the root when nothing is open.
     */
    private void add(PListObject object) {
        PListObject parent = containers.peek();
        if (parent instanceof Dict) {
            ((Dict) parent).put(pendingKeys.peek(), object);
        } else if (parent instanceof Array) {
            ((Array) parent).add(object);
        } else if (root == null) {
            root = object;
        }
    }

    private static String elementName(String localName, String qName) {
        return localName != null && !localName.isEmpty() ? localName : qName;
    }
}
