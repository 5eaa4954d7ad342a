/*
 * Mutable holder that pairs an integer index with a label, both public.
 */
package app.model;

public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
