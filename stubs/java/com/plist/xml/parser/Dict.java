// Stand-in for the plist XML parser library: a <dict> element, its keys in document order.
package com.plist.xml.parser;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<String, PListObject> configMap = new LinkedHashMap<>();

    public void put(String key, PListObject value) {
        configMap.put(key, value);
    }

    public Map<String, PListObject> getConfigMap() {
        return configMap;
    }

    /**
     * The value under key, or null when the key is absent.
     */
    public PListObject getConfigurationObject(String key) {
        return configMap.get(key);
    }

    /**
     * The string under key, or null when the key is absent or holds another type.
     */
    public MyString getConfiguration(String key) {
        PListObject value = configMap.get(key);
        return value instanceof MyString ? (MyString) value : null;
    }

    /**
     * The integer under key, or null when the key is absent or holds another type.
     */
    public Integer getConfigurationInteger(String key) {
        PListObject value = configMap.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    /**
     * The array under key, or null when the key is absent or holds another type.
     */
    public Array getConfigurationArray(String key) {
        PListObject value = configMap.get(key);
        return value instanceof Array ? (Array) value : null;
    }

    @Override
    public String toString() {
        return configMap.toString();
    }
}
