/*
 * Response wrapping a message and a StatusBody payload.
 */
package bralelix.com.karbino.model;

public class Status {
    public String msg;
    public StatusBody data;
}
