package app.model;

/**
 * Copies a category's fields and adds its position index.
 */
public class IndexedRecord extends HealthCategory {
    public int index;
    public IndexedRecord(int index, HealthCategory c){
        super(c.id, c.count, c.unit, c.iconRes, c.infoRes);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
