/*
 * Holds one article's fields. Gson fills them from the backend's answer through the no-argument
 * constructor, and the five-argument constructor builds an item from stored bookmark values, as
 * the tests do with id 0.
 */
package by.velvalin.app.db.entity;

/**
 * One article: loaded by Gson from the backend, or read back from the bookmark table.
 */
public class ResortItem {

    /**
     * Only the five-argument constructor sets this, since there is no getter or setter for it.
     */
    private int id;
    private String title;
    private String description;
    private String image;
    private String published;

    /**
     * Needed for Gson to build the object before it sets the fields from the answer.
     */
    public ResortItem() {
    }

    public ResortItem(int id, String title, String description, String image, String published) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.published = published;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }
}
