/*
 * Shows a message's workflow buttons as a wrapping row and hands clicks to a listener. bind()
 * rebuilds the row on every call and hides it once the item is marked clicked or has no buttons.
 * Each button view's click goes through onButtonClick, which passes only the button's id and name
 * to the listener.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem
import com.dordavel.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.SupportBotButtonView
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder
import com.dordavel.channel.plugin.android.databinding.ChPluginItemMessageHandlingButtonBinding
import com.dordavel.channel.plugin.android.view.layout.ChEndFlowLayout
import io.channel.plugin.android.model.api.WorkflowButton

class HandlingButtonHolder private constructor(
    binding: ChPluginItemMessageHandlingButtonBinding,
    private val listener: OnHandlingButtonActionListener?
) : BaseViewHolder(binding.root) {
    companion object {

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            listener: OnHandlingButtonActionListener?
        ): HandlingButtonHolder {
            // The binding is inflated without a parent, so it is not attached to the RecyclerView.
            return HandlingButtonHolder(
                ChPluginItemMessageHandlingButtonBinding.inflate(
                    LayoutInflater.from(parent.context)
                ),
                listener
            )
        }

        @JvmStatic
        fun onButtonClick(holder: HandlingButtonHolder, button: WorkflowButton, item: ChatMessageItem?, idx: Int) {
            // The message item and index from the button view are not used; with a null listener
            // the click does nothing.
            holder.listener?.onHandlingButtonClick(button.id, button.name)
        }
    }

    private val root: ChEndFlowLayout = binding.root

    fun bind(item: HandlingButtonItem) {
        // Holders are recycled, so old buttons must be removed or they would pile up.
        root.removeAllViews()

        val buttons = item.buttons
        val isButtonHiding = item.isClicked || buttons.isEmpty()

        if (isButtonHiding) {
            root.visibility = View.GONE
        } else {
            root.visibility = View.VISIBLE
            // Each button gets its position in the list and a click callback that captures this
            // holder and that button.
            buttons.forEachIndexed { i, button ->
                root.addView(
                    SupportBotButtonView(
                        root.context,
                        button.name,
                        i
                    ) { messageItem, index -> onButtonClick(this, button, messageItem, index) }
                )
            }
        }
    }
}
