/*
 * Lesson within a package, holding its lists of media items.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Lessons {
    public int id;
    public int package_id;
    public String title;
    public int sort;
    public String created_at;
    public String updated_at;
    public int active;
    public String description;
    public int thumbnail;
    public String thumbnail_url;
    public List<Films> films;
    /**
     * pdfs and swfs reuse Films, so their entries have the same fields as a film.
     */
    public List<Films> pdfs;
    public List<Films> swfs;
    public int delete;
}
