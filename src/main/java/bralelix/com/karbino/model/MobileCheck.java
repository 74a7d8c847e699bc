/*
 * Response with a message and an integer data value.
 */
package bralelix.com.karbino.model;

public class MobileCheck {
    public String msg;
    public int data;
}
