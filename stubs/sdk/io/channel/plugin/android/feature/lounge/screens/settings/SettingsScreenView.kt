// Stand-in for the support-chat SDK's settings screen view (no registry serves it): only the members the
// project's files call.
package io.channel.plugin.android.feature.lounge.screens.settings

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView

class SettingsScreenView(context: Context) : FrameLayout(context) {
    data class State(val language: String?, val textingUnsubscribed: Boolean, val emailUnsubscribed: Boolean)

    companion object {
        @JvmStatic
        fun h(view: SettingsScreenView, clicked: View) {
        }

        @JvmStatic
        fun i(toggle: ChToggleView, clicked: View) {
        }

        @JvmStatic
        fun l(clicked: View, url: String) {
        }
    }
}
