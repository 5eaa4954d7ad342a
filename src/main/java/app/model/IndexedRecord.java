package app.model;

/**
 * Copies a category's fields and adds the layout mode it is shown in.
 */
public class IndexedRecord extends HealthCategory {
    public int mode;
    public IndexedRecord(int mode, HealthCategory c){
        super(c.id, c.count, c.unit, c.iconRes, c.infoRes);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
