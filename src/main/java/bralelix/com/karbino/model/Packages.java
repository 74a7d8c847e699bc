/*
 * Package returned by the package/film and package/swf calls; lessons nest inside, and field stays
 * a plain string.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Packages {
    public int id;
    public String title;
    public String custom;
    public String description;
    public int sort;
    public String created_at;
    public String updated_at;
    public int active;
    public int thumbnail;
    public String thumbnail_url;
    public String field;
    public List<Lessons> lessons;
    public int delete;
}
