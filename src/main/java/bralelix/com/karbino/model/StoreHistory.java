/*
 * Response to the store history call: a message and its data.
 */
package bralelix.com.karbino.model;

public class StoreHistory {
    public String msg;
    public StoreHistoryData data;
}
