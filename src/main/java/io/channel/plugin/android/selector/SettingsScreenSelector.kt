/*
 * Builds the settings screen state and the settings header state from the user, channel and
 * language stores; each bind function forwards store values to a @JvmStatic function that builds
 * the state and passes it to an Action1 callback. Both builders emit nothing when a required input
 * is null.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder3
import com.dordavel.rx.functions.Action1
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.model.api.Channel

object SettingsScreenSelector {

    /**
     * The caller supplies the list of selectable languages; only the user store is bound.
     */
    fun bindUserSettings(
        languages: List<Language>,
        action: Action1<SettingsScreenView.State>,
    ): Binder {
        return Binder1(
            UserStore.get().user
        ).bind { user -> a(languages, action, user) }
    }

    @JvmStatic
    fun a(languages: List<Language>, action: Action1<SettingsScreenView.State>, user: User?) {
        // With no user no state is emitted. The user's language code is matched against the
        // supplied languages, so language stays null when the code is not in the list and the
        // screen then gets no localized name.
        if (user != null) {
            val language = languages.find { it.code == user.language }
            action.call(
                SettingsScreenView.State(
                    language = language?.localizedName,
                    textingUnsubscribed = user.unsubscribeTexting,
                    emailUnsubscribed = user.unsubscribeEmail
                )
            )
        }
    }

    fun bindSettingsHeaderState(
        action1: Action1<SettingsHeaderView.State>,
    ): Binder {
        return Binder3(
            store1 = ChannelStore.get().channelState,
            store2 = UserStore.get().user,
            store3 = SettingsStore.get().language,
        ).bind { channel, user, language -> b(action1, channel, user, language) }
    }

    @JvmStatic
    fun b(action1: Action1<SettingsHeaderView.State>, channel: Channel?, user: User?, language: com.dordavel.channel.plugin.android.open.option.Language?) {
        // Both channel and user are required; otherwise the callback is not called.
        if (channel != null && user != null) {
            val state =
                if (channel.isFollowUpActive) {
                    SettingsHeaderView.State.User(
                        name = user.getProfileValue("name")?.toString(),
                        user = user,
                        mobileNumber = user.getProfileValue("mobileNumber").takeIf { channel.followUpTexting }?.toString(),
                        email = user.getProfileValue("email").takeIf { channel.followUpEmail }?.toString(),
                        isProfileQualified = user.isMobileNumberQualified && user.isEmailQualified,
                        followUpAskName = channel.followUpAskName
                    )
                } else {
                    SettingsHeaderView.State.Channel(
                        name = channel.name,
                        channel = channel,
                        profile = channel.homepageUrl
                    )
                }

            action1.call(
                state
            )
        }
    }
}
