package app.model;

import app.util.AppConstants.FragmentType;

/**
 * Grid position and size for one fragment type.
 */
public class Placement {
    public int row, column, size;
    public FragmentType content;

    public Placement(FragmentType content, int row, int column, int size) {
        this.content = content;
        this.row = row;
        this.column = column;
        this.size = size;
    }
}
