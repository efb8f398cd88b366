package by.velvalin.app.db.entity;

/**
 * One entry of a feed or category list, filled by Gson from the backend's answer.
 */
public class Resort {

    private String title;
    private String description;
    private String published;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublished() {
        return published;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
