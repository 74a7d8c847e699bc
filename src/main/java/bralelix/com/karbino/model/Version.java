/*
 * Response from the version check, carrying both old and new version data.
 */
package bralelix.com.karbino.model;

public class Version {
    public String msg;
    public VersionData data;
}
