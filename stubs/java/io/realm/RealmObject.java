// Stand-in for Realm Java: base class of the stored model classes (plain objects kept by the store).
package io.realm;

public abstract class RealmObject implements RealmModel {
}
