/*
 * Holds one consultation record tied to a student and a section, with counts and a time value.
 */
package bralelix.com.karbino.model;

public class Consultations {
    public int id;
    public int student_id;
    public int number;
    public int count;
    public int time;
    public String created_at;
    public String updated_at;
    public int section_id;
}
