/*
 * Metadata for a stored file: name, extension, hash, size and storage location.
 */
package bralelix.com.karbino.model;

public class File {
    public int id;
    public String name;
    public String extension;
    public String hash;
    public int size;
    public String disk;
    public String folder;
    public int context_id;
    public String created_at;
    public String updated_at;
}
