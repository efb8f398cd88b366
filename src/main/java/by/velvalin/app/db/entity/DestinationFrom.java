package by.velvalin.app.db.entity;

/**
 * A departure place: a name and the url of its category pages, filled by Gson from the backend's
 * answer.
 */
public class DestinationFrom {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
