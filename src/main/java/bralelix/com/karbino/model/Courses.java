/*
 * Data holder for a course within a field, carrying its sections plus numeric factor, sum, sort
 * and time values.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Courses {
    public int id;
    public int field_id;
    public String title;
    public String description;
    public String custom;
    public double factor;
    public int sum;
    public String created_at;
    public String updated_at;
    public int thumbnail;
    public String thumbnail_url;
    public List<Sections> sections;
    public int number;
    public int sort;
    public int time;
}
