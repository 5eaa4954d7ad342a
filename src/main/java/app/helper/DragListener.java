package app.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a tile's drag handle is pressed, to start dragging that tile.
 */
public interface DragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
