/*
 * Shows chat popups inside a frame layout as either a bubble or a full-screen view. Each view is
 * built on first use and reused until the appearance changes. showPopup may ring an alarm, then
 * sends the message item to the variant named by Type, hiding the other variant first so only one
 * is visible. Both views forward taps to the listener from setListener, which must be set before
 * the first popup. Their close buttons run closePopup, which clears the stored popup message,
 * reports the close, marks non-alert messages read and hides both views.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.store.PopupStore
import com.dordavel.channel.plugin.android.util.AlarmCenter
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.view.base.ChFrameLayout

class PopupContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses which variant showPopup displays; only Bubble carries placement options.
     */
    sealed class Type {
        data class Bubble(val bubbleOption: BubbleOption) : Type()
        object Full : Type()
    }

    private var latestAppearance: Appearance? = null

    private var bubblePopupView: BubblePopupView? = null
    private var fullScreenPopupView: FullScreenPopupView? = null

    /**
     * lateinit: showing a popup before setListener throws, because new child views bind method
     * references on this listener.
     */
    private lateinit var listener: OnPopupClickListener

    fun setListener(listener: OnPopupClickListener) {
        this.listener = listener
    }

    fun updatePopupViewsByAppearance(appearance: Appearance) {
        // An equal appearance keeps the current views; a different one removes both so the next
        // show builds fresh ones.
        if (latestAppearance != appearance) {
            latestAppearance = appearance
            removeAllViews()

            bubblePopupView = null
            fullScreenPopupView = null
        }
    }

    fun showPopup(
        popupMessage: PopupMessage,
        type: Type
    ) {
        // Rings only when both the user preference and the message flag allow it, for 3000 ms.
        if (PrefSupervisor.isEnabledPopupAlarm(context) && popupMessage.shouldRingAlarm) {
            AlarmCenter.alarm(context, 3000L)
        }
        when (type) {
            is Type.Bubble -> {
                showBubblePopup(
                    messageContentItem = popupMessage.item,
                    bubbleOption = type.bubbleOption
                )
            }
            Type.Full -> {
                showFullScreenPopup(messageContentItem = popupMessage.item)
            }
        }
    }

    private fun showBubblePopup(
        messageContentItem: MessageContentItem,
        bubbleOption: BubbleOption
    ) {
        // Hides the full-screen view so only the bubble remains visible.
        fullScreenPopupView?.hide()

        // Built and added once; after updatePopupViewsByAppearance nulls the field, the next call
        // builds a new one.
        bubblePopupView ?: run {
            bubblePopupView = BubblePopupView(context)
            bubblePopupView?.setOnPopupClickListener(listener::onPopupClick)
            bubblePopupView?.setOnActionButtonClickListener(listener::onActionButtonClick)
            bubblePopupView?.setOnPopupCloseButtonClickListener(::closePopup)
            addView(
                bubblePopupView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        bubblePopupView?.show(item = messageContentItem)
        // Applied on every call, after show, so a reused bubble takes the latest option.
        bubblePopupView?.setPopupPosition(bubbleOption)
    }

    private fun showFullScreenPopup(messageContentItem: MessageContentItem) {
        bubblePopupView?.hide()

        fullScreenPopupView ?: run {
            fullScreenPopupView = FullScreenPopupView(context)
            fullScreenPopupView?.setOnPopupClickListener(listener::onPopupClick)
            fullScreenPopupView?.setOnActionButtonClickListener(listener::onActionButtonClick)
            fullScreenPopupView?.setOnPopupCloseButtonClickListener(::closePopup)
            addView(fullScreenPopupView)
        }

        fullScreenPopupView?.show(item = messageContentItem)
    }

    private fun closePopup(
        messageId: String,
        alertLevel: AlertLevel?
    ) {
        // Clears the stored popup message before reporting the close and hiding the views.
        PopupStore.get().popupMessage.set(null)
        UserAction.closePopUp()
        // Alert-level popups are closed without marking them as read
        if (alertLevel != AlertLevel.Alert) {
            Api.read2(messageId).call()
        }
        hidePopup()
    }

    /**
     * Only hides the views; unlike closePopup it leaves the store untouched and marks nothing
     * read.
     */
    fun hidePopup() {
        bubblePopupView?.hide()
        fullScreenPopupView?.hide()
    }
}
