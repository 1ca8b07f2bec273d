/*
 * Lets one listener class stand in for many click handlers. Each instance stores an integer
 * selector and two untyped values, and onClick casts them to the types of the chosen case and
 * forwards them, usually together with the clicked view. In most cases target is the receiver and
 * argument a helper, but several cases change that pairing: 16 and 18 take a WebPage target, 17 a
 * content item, 26 a Context and the fallback a Contact. The pairing is checked only at click
 * time, by the casts.
 */
package listeners

import android.content.Context
import android.view.View

import com.skydoves.balloon.Balloon
import com.skydoves.balloon.OnBalloonClickListener
import com.skydoves.balloon.OnBalloonOverlayClickListener
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HostMessageTextView
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsSendingMessageHolder
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorViewHolder
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeAppButtonView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.component.bezier.BezierButton
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData
import com.dordavel.channel.plugin.android.view.dialog.BaseDialog
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramPreviewItemView
import com.dordavel.channel.plugin.android.view.integrations.instagram.OnInstagramThumbnailClickListener

import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayAdapter
import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayItemViewHolder
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayAdapter
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayItemViewHolder
import io.channel.plugin.android.feature.chat.command.overlay.parameter.CommandParameterOverlayAdapter
import io.channel.plugin.android.feature.chat.command.overlay.parameter.CommandParameterOverlayItemViewHolder
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.model.api.AlfReference
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.presentation.common.message.view.BubbleView
import io.channel.plugin.android.presentation.common.message.view.ChatView
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView
import io.channel.plugin.android.presentation.feature.popup.view.BubblePopupView
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView
import io.channel.plugin.android.view.form.bottom_sheet_form.FormBottomSheetHolder
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput
import io.channel.plugin.android.view.form.dialog.CountryCodeAdapter
import io.channel.plugin.android.view.form.group.MobileNumberFormGroup

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Dispatches a click to one of several handlers, chosen by [opcode], with [target] and [argument]. */
class ClickDispatchListener(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    View.OnClickListener {

    /**
     * Takes the opcode second, unlike the primary constructor, stores the balloon as argument and
     * leaves target null. With that null target, case 2 goes straight to the balloon check and
     * case 3 does nothing on click.
     */
    constructor(balloon: Balloon, opcode: Int) : this(opcode, null, balloon)

    /**
     * The casts to Function1 and Function2 with type arguments are unchecked. Only the interface
     * is verified here, so a function with the wrong parameter types fails later, when the handler
     * calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Casts to nullable types such as String?, AlfReference? or OnClickListener? accept a null
        // value and pass it on. A null reaching a non-null cast fails before the handler runs.
        // Opcode 27 and every other value outside 0 to 26 reach the else branch.
        when (opcode) {
            0 -> CommandParameterOverlayAdapter.c(
                target as CommandParameterOverlayAdapter,
                argument as CommandParameterOverlayItemViewHolder,
                v
            )
            1 -> SettingsHeaderView.h(target as SettingsHeaderView, argument as SettingsHeaderView.State, v)
            2 -> {
                val balloon = argument as Balloon
                // This is a nullable cast: a null target means there is no overlay listener, and
                // the balloon step below still runs.
                val overlayListener = target as OnBalloonOverlayClickListener?
                if (overlayListener != null) {
                    overlayListener.a()
                }
                // After the overlay listener, if any, balloon.j() runs only if balloon.b.D is true.
                if (balloon.b.D) {
                    balloon.j()
                }
            }
            3 -> {
                // Case 3 never reads argument, and the click goes only to the listener, when one
                // is present.
                val clickListener = target as OnBalloonClickListener?
                if (clickListener != null) {
                    clickListener.a()
                }
            }
            4 -> GlobalNavigation.k(target as GlobalNavigation, argument as GlobalNavigation.Button, v)
            5 -> ChatActivity.k(target as ChatActivity, argument as String?, v)
            6 -> HostMessageTextView.l(target as HostMessageTextView, argument as AlfReference?, v)
            7 -> AbsSendingMessageHolder.d(target as AbsSendingMessageHolder, argument as OnSendingActionListener, v)
            8 -> LanguageSelectorViewHolder.LanguageEntry.a(
                target as LanguageSelectorViewHolder.LanguageEntry,
                argument as Function1<Any?, Unit>,
                v
            )
            // The forwarded OnClickListener may be null, and BezierButton.b receives it unchanged.
            9 -> BezierButton.b(target as BezierButton, argument as View.OnClickListener?, v)
            10 -> BaseDialog.a(target as BaseDialog, argument as View.OnClickListener, v)
            11 -> IconButtonBottomSheetDialog.f(
                target as IconButtonBottomSheetDialog,
                argument as OnIconButtonClickListener,
                v
            )
            // Here the listener is the target and the clicked data is the argument, the reverse of
            // most cases, and the listener may be null.
            12 -> InstagramPreviewItemView.h(
                target as OnInstagramThumbnailClickListener?,
                argument as InstagramData,
                v
            )
            13 -> AutoCompleteOverlayAdapter.c(
                target as AutoCompleteOverlayAdapter,
                argument as AutoCompleteOverlayItemViewHolder,
                v
            )
            14 -> CommandOverlayAdapter.c(target as CommandOverlayAdapter, argument as CommandOverlayItemViewHolder, v)
            15 -> BubbleView.i(target as BubbleView, argument as Button, v)
            // This uses the same class as case 15 but a different member, h, with a WebPage target
            // and a nullable BubbleView argument.
            16 -> BubbleView.h(target as WebPage, argument as BubbleView?, v)
            17 -> ChatView.h(target as BaseMessageContentItem, argument as ChatView, v)
            18 -> FullScreenPopupContentView.j(target as WebPage, argument as FullScreenPopupContentView, v)
            19 -> FullScreenPopupContentView.h(target as FullScreenPopupContentView, argument as Button, v)
            // Cases 20 and 22 pass a two-parameter function to the popup handlers, while case 21
            // passes a one-parameter function.
            20 -> BubblePopupView.h(target as BubblePopupView, argument as Function2<Any?, Any?, Unit>, v)
            21 -> BubblePopupView.i(target as BubblePopupView, argument as Function1<Any?, Unit>, v)
            22 -> FullScreenPopupView.h(target as FullScreenPopupView, argument as Function2<Any?, Any?, Unit>, v)
            23 -> FormBottomSheetHolder.a(target as FormBottomSheetHolder, argument as Function1<Any?, Unit>, v)
            24 -> ChMobileNumberInput.h(target as ChMobileNumberInput, argument as ChViewMobileNumberInputBinding, v)
            // The adapter is the target even though the called method belongs to its ViewHolder
            // class.
            25 -> CountryCodeAdapter.ViewHolder.a(target as CountryCodeAdapter, argument as CountryCodeAdapter.Entry, v)
            // Context is the target and the form group is the argument, with the view forwarded as
            // the third value.
            26 -> MobileNumberFormGroup.h(target as Context, argument as MobileNumberFormGroup, v)
            else -> LoungeAppButtonView.h(target as Contact, argument as OnIntegrationClickListener?, v)
        }
    }
}
