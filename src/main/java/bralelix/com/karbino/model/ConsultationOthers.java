/*
 * Groups field consultation records under an id and a title.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class ConsultationOthers {
    public int id;
    public String title;
    public List<FieldConsultations> field_consultations;
}
