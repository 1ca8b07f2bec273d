/*
 * Holds one shared workflow-entry state, created without an initial value and obtained through
 * get().
 */
package com.dordavel.channel.plugin.android.store

import com.dordavel.channel.plugin.android.store.base.Store
import com.dordavel.channel.plugin.android.store.state.State
import io.channel.plugin.android.model.api.WorkflowEntry

class WorkflowEntryStore: Store() {
    companion object {
        @JvmStatic
        fun get(): WorkflowEntryStore = getInstance(WorkflowEntryStore::class.java)
    }

    val workflowEntry = State<WorkflowEntry>()

    /**
     * The store's reset passes straight to that single state.
     */
    override fun reset() {
        workflowEntry.reset()
    }
}
