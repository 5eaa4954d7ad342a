/*
 * Tree node with a type, an id, a title and an icon resource; the constructor leaves children null
 * until a caller assigns a list.
 */
package app.model;

import java.util.List;

public class SickGroupItem {
    public List<SickGroupItem> children;
    public int type;
    public int id;
    public String title;
    public int iconRes;

    public SickGroupItem(int type, int id, String title, int iconRes){
        this.type = type;
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
