/*
 * Response with a message and a string data value.
 */
package bralelix.com.karbino.model;

public class Mobile {
    public String msg;
    public String data;
}
