/*
 * Wraps a SavedStateRegistry for an owner. It ties the registry to the owner's lifecycle once,
 * then restores and saves state through it. attach must run while the lifecycle is still
 * INITIALIZED, and performRestore calls attach if needed, so restoring has to happen before the
 * owner reaches STARTED. performSave writes the registry into the given bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class SavedStateController private constructor(private val owner: SavedStateRegistryOwner) {

    private var attached = false
    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()

    companion object {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner) = SavedStateController(owner)
    }

    fun attach() {

        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) { "Restarter must be created only during owner's initialization stage" }

        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        // This flag is set only after both registrations have run, so performRestore never
        // attaches twice.
        this.attached = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!this.attached) {
            this.attach()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateRegistry.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

}
