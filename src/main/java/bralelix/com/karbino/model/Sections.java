/*
 * Section belonging to a course, with sort and sum values and its list of consultation records.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Sections {
    public int id;
    public int course_id;
    public int sum;
    public String title;
    public int sort;
    public String description;
    public String custom;
    public String created_at;
    public String updated_at;
    public int thumbnail;
    public String thumbnail_url;
    public List<Consultations> consultations;
}
