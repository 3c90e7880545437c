/*
 * Read-only view of the uuid, major and minor identifying strings.
 */
package io.vallelin.sharedroom.model;

public interface IKnownBc {

    String getMajor();
    String getMinor();
    String getUuid();

}
