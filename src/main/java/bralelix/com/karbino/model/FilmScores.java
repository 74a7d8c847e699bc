/*
 * One score that a student gave to a film.
 */
package bralelix.com.karbino.model;

public class FilmScores {
    public int id;
    public int film_id;
    public int student_id;
    public int score;
    public String created_at;
    public String updated_at;
}
