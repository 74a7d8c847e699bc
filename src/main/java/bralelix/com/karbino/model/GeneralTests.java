/*
 * Result of a student's general test: counts of correct, wrong and unanswered answers plus status
 * flags.
 */
package bralelix.com.karbino.model;

public class GeneralTests {
    public int id;
    public int student_id;
    public String title;
    public int sort;
    public int correct;
    public int wrong;
    public int unanswered;
    public int active;
    public int delete;
    public String created_at;
    public String updated_at;
}
