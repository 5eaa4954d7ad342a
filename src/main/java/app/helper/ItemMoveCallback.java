/*
 * Lets the user reorder the main tiles by dragging in any direction. A drag never starts by
 * long-press, so it begins only when ItemTouchHelper.startDrag is called for a holder, such as
 * from a DragListener. As a tile passes over another, onMove asks the adapter to move it; when the
 * drag ends, clearView saves the order once.
 */
package app.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MainItemAdapter;

/**
 * Drags the main tiles up, down and sideways by their handle, and saves the order on release.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final MainItemAdapter adapter;

    public ItemMoveCallback(MainItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press off, only an explicit startDrag call begins a drag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions let tiles move in a grid, not just a column; the swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the tile
        // at its new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once when the dragged tile is released, so the order is saved once per drag, not on
        // every step of onMove.
        adapter.saveOrder();
    }
}
