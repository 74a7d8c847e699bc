/*
 * Wraps a list of Field entries; getData looks one up by list position.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class CategoryData {

    public List<Field> packages;

    public Field getData(int fieldId){
        return packages.get(fieldId);
    }
}
