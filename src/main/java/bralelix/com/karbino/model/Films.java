/*
 * Film item returned by the download endpoints, with nested file metadata, scores and a stream
 * address.
 */
package bralelix.com.karbino.model;

import java.util.List;

public class Films {
    public int id;
    public String title;
    public int sort;
    public String teacher;
    public int year;
    public int lesson_id;
    public int file_id;
    public String password;
    public int active;
    public String description;
    public int thumbnail;
    public String thumbnail_url;
    public List<FilmScores> film_scores;
    public File file;
    public String stream_url;
    public int delete;
    public String created_at;
    public String updated_at;
    /**
     * Unlike active and delete, statusDownload is a real boolean, not an int flag.
     */
    public boolean statusDownload;
}
