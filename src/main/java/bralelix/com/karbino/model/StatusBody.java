/*
 * Holds an untyped list of packages inside a status response.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class StatusBody {
    public List packages;
}
