/*
 * Holds the two string fields of the store history date.
 */
package bralelix.com.karbino.model;

public class StoreHistoryDate {
    public String j;
    public String g;
}
