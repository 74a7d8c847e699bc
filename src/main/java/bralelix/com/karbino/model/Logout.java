/*
 * Response holding a message and a single string payload.
 */
package bralelix.com.karbino.model;

public class Logout {
    public String msg;
    public String data;
}
