/*
 * Plain data holder for a category, its courses and derived numeric values.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Category {
    public int id;
    public String title;
    public String description;
    public String custom;
    public double factor;
    public int sum;
    public String created_at;
    public String updated_at;
    public int thumbnail;
    public String thumbnail_url;
    public Double factorSigma = 0.0;
    public List<Courses> courses;

    /**
     * number1 to number4 start null, unlike the Doubles set to 0.0, so unboxing one before it is
     * assigned throws.
     */
    public Double number1;

    public Double number2;

    public Double number3;

    public Double number4;

    public Double targetSigmaDouble = 0.0;

    public Double competitiveAverage = 0.0;

    public int layoutGraphicCompetitiveAverage = 0;
}
