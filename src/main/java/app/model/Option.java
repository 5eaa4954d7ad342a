/*
 * A key/value pair of strings with a selection flag that starts false and changes only through
 * setSelected.
 */
package app.model;

public class Option {
    public String key;
    public String value;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Option(String key, String value) {
        this.key = key;
        this.value = value;
        selected = false;
    }
}
