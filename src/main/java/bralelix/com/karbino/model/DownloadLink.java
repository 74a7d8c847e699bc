/*
 * Response carrying a message and a list of link strings from the g/link call.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class DownloadLink {
    public String msg;
    public List<String> data;

}
