// Stand-in for the plist XML parser library: the common type of every element of a parsed plist.
package com.plist.xml.parser;

/**
 * One element of a property list: a dict, an array or a value.
 */
public abstract class PListObject {
}
