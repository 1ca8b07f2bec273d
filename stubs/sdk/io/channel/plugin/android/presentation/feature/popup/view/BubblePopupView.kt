// Stand-in for the support-chat SDK's bubble popup (no registry serves it): it keeps the item it shows, its
// position and its listeners; it draws nothing.
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

class BubblePopupView(context: Context) : FrameLayout(context) {
    var item: MessageContentItem? = null
    var position: BubbleOption? = null
    var onPopupClick: ((MessageContentItem) -> Unit)? = null
    var onActionButtonClick: ((Button, MessageContentItem) -> Unit)? = null
    var onCloseClick: ((String, AlertLevel?) -> Unit)? = null

    fun setOnPopupClickListener(listener: (MessageContentItem) -> Unit) { onPopupClick = listener }
    fun setOnActionButtonClickListener(listener: (Button, MessageContentItem) -> Unit) { onActionButtonClick = listener }
    fun setOnPopupCloseButtonClickListener(listener: (String, AlertLevel?) -> Unit) { onCloseClick = listener }
    fun setPopupPosition(option: BubbleOption) { position = option }

    fun show(item: MessageContentItem) {
        this.item = item
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
