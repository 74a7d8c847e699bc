/*
 * Details of the newer app version: code, name, download link, hash, message and a force flag.
 */
package bralelix.com.karbino.model;

public class VersionNew {
    public int id;
    public String new_version;
    public String link;
    public int version_code;
    public String version_name;
    public String description;
    public String message;
    public int force;
    public String hash;
    public String created_at;
}
