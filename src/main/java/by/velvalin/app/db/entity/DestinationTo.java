package by.velvalin.app.db.entity;

import java.util.ArrayList;

/**
 * A group of destinations under one header name, filled by Gson from the backend's answer.
 */
public class DestinationTo {

    private String name;
    private ArrayList<DestinationToItem> items;

    public String getName() {
        return name;
    }

    public ArrayList<DestinationToItem> getItems() {
        return items;
    }
}
