// Stand-in for the plist XML parser library: parses plist XML text with the platform SAX parser.
package com.plist.xml.parser;

import android.util.Log;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PListXMLParser {

    private static final String TAG = PListXMLParser.class.getSimpleName();

    private DefaultHandler handler;

    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }

    public DefaultHandler getHandler() {
        return handler;
    }

    /**
     * Parses the plist text into the handler. Malformed text is logged, and a PListXMLHandler
     * then holds no plist.
     */
    public void parse(String xml) {
        if (handler == null || xml == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(new StringReader(xml)), handler);
        } catch (Exception e) {
            Log.w(TAG, "plist parse failed: " + e.getMessage());
        }
    }
}
