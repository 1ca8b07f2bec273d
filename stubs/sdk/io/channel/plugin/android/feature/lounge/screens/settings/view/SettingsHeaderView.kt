// Stand-in for the support-chat SDK's settings header view (no registry serves it): only the members the
// project's files call.
package io.channel.plugin.android.feature.lounge.screens.settings.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class SettingsHeaderView(context: Context) : FrameLayout(context) {
    sealed class State {
        data class User(
            val name: String?,
            val user: com.dordavel.channel.plugin.android.model.rest.User,
            val mobileNumber: String?,
            val email: String?,
            val isProfileQualified: Boolean,
            val followUpAskName: Boolean,
        ) : State()

        data class Channel(
            val name: String?,
            val channel: io.channel.plugin.android.model.api.Channel,
            val profile: String?,
        ) : State()
    }

    companion object {
        @JvmStatic
        fun i(view: SettingsHeaderView, clicked: View) {
        }
    }
}
