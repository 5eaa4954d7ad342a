/*
 * Holds one list row: its type, resource id, file name and whether it is selected.
 */
package app.model;

public class ListItem {
    public int type;
    public int resId;
    public String fileName;
    public boolean selected;

    public ListItem(int type, int resId, String fileName, boolean selected){
        this.type = type;
        this.resId = resId;
        this.fileName = fileName;
        this.selected = selected;
    }

}
