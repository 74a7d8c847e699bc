/*
 * Response pairing a message with a Data payload.
 */
package bralelix.com.karbino.model;

public class StoreSerial {
    public String msg;
    public Data data;
}
