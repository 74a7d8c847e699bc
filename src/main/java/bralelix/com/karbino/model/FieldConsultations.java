/*
 * Records a student's average and number for a single field.
 */
package bralelix.com.karbino.model;

public class FieldConsultations {
    public int id;
    public int field_id;
    public int student_id;
    public double average;
    public int number;
    public String created_at;
    public String updated_at;
}
