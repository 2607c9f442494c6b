/*
 * Holds a movie's display name and poster reference, both set only in the constructor.
 */
package app.models;

public class Movie {
    private String name;
    private String poster;

    public Movie(String name, String poster) {
        this.name = name;
        this.poster = poster;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }
}
