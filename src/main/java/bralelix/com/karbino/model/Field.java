/*
 * Describes one field entry with its title, description and thumbnail reference.
 */
package bralelix.com.karbino.model;

public class Field {
    public int id;
    public String title;
    public String description;
    public String created_at;
    public String updated_at;
    public int thumbnail;
    public String thumbnail_url;
}
