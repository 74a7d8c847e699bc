/*
 * Pairs the old and new version descriptions.
 */
package bralelix.com.karbino.model;

public class VersionData {
    public VersionOld old_version;
    public VersionNew new_version;
}
