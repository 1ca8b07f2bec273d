/*
 * Keeps one shared warning-type state, starting at Auto, which callers reach through get() and the
 * Store base class lookup.
 */
package com.dordavel.channel.plugin.android.store

import com.dordavel.channel.plugin.android.enumerate.AlfWarningType
import com.dordavel.channel.plugin.android.store.base.Store
import com.dordavel.channel.plugin.android.store.state.State

class AlfWarningStore: Store() {
    companion object {
        @JvmStatic
        fun get(): AlfWarningStore = getInstance(AlfWarningStore::class.java)
    }

    val alfWarningTypeState = State<AlfWarningType>(AlfWarningType.Auto)

    /**
     * Resetting the store resets only this state.
     */
    override fun reset() {
        alfWarningTypeState.reset()
    }
}
