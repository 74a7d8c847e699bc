/*
 * Carries the student id and a nested date object.
 */
package bralelix.com.karbino.model;

public class StoreHistoryData {
    public StoreHistoryDate date;
    public int student_id;
}
