/*
 * Response with a message and an untyped list of data.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class ResultExam {

    public List data;
    public String msg;
}
