/*
 * Holds one row of the libs table for display, with the text fields kept as read from the
 * database. Beside those values it carries an expanded flag that starts false and changes only
 * through setExpanded.
 */
package app.model;

public class ResourceItem {
    public int type;
    public String title;
    public String author;
    public String year;
    public String link;
    public String license_title;
    public String license;
    /**
     * Always false at construction; it is the only field not set from an argument.
     */
    public boolean expanded;

    public ResourceItem(int type, String title, String author, String year, String link, String license_title, String license){
        this.type = type;
        this.title = title;
        this.author = author;
        this.year = year;
        this.link = link;
        this.license_title = license_title;
        this.license = license;
        this.expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Nothing here limits how many items are expanded at once.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
