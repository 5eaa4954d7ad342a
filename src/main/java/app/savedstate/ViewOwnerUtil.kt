/*
 * Stores the owner as a view tag; passing null clears it.
 */
package app.savedstate

import android.view.View

fun View.setViewOwner(owner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
