package by.velvalin.app.db.entity;

/**
 * A destination inside a DestinationTo group: a name and the url of its category pages, the same
 * shape as a departure place.
 */
public class DestinationToItem extends DestinationFrom {
}
