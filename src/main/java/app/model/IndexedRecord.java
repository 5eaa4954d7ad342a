package app.model;

/**
 * Copies a category's fields and adds its position index.
 */
public class IndexedRecord extends HealthCategory {
    public int index;
    public IndexedRecord(int index, HealthCategory c){
        super(c.title, c.description, c.time, c.progress, c.icon);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
