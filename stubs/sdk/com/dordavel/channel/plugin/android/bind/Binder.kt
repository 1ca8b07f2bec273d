// Stand-in for the support-chat SDK's binding handle (no registry serves it).
package com.dordavel.channel.plugin.android.bind

abstract class Binder {
    abstract val isRunning: Boolean
    abstract fun unbind()
}
