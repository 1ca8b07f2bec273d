/*
 * Queues one of several no-argument tasks for later. The instance keeps a target and an integer
 * selector, with the target first in the constructor, and run() casts the target for the chosen
 * case and calls it. Most cases delegate to a single method, but case 1 instead reads and updates
 * fields of the lifecycle owner itself.
 */
package tasks

import android.text.SpannableStringBuilder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramView
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView
import com.dordavel.com.google.android.exoplayer2.source.ads.AdsLoader
import com.dordavel.com.google.android.exoplayer2.ui.DefaultTimeBar

import io.channel.libs.youtube.ui.utils.FadeViewHelper
import io.channel.libs.youtube.ui.views.YouTubePlayerSeekBar
import io.channel.okhttp3.internal.connection.RealConnectionPool
import io.channel.okhttp3.internal.ws.RealWebSocket
import io.channel.plugin.android.feature.chat.command.input.CommandChipView
import io.channel.plugin.android.feature.chat.provider.keyboard.KeyboardHeightProviderLegacy
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapter
import io.channel.plugin.android.view.form.ChTextField

import kotlin.jvm.functions.Function0

/** Runs one of several posted tasks, chosen by [opcode], on [target]. */
class ViewTaskRunnable(@JvmField val target: Any?, @JvmField val opcode: Int) : Runnable {

    /**
     * This is needed for case 11, whose cast to Function0<Unit> checks only the interface type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> YouTubePlayerSeekBar.a(target as YouTubePlayerSeekBar)
            1 -> {
                val processLifecycleOwner = target as ProcessLifecycleOwner
                // Both values are read once at the start, so the checks below use the values seen
                // when the task began. The order matters because the pause check sets c first.
                // With a=0, b=0 and c=false, one run dispatches ON_PAUSE, sets c, then dispatches
                // ON_STOP and sets d. With a=1 and b=0, only ON_PAUSE fires, and with a=0, b=1 and
                // c=false, nothing happens.
                val startedCounter = processLifecycleOwner.a
                val resumedCounter = processLifecycleOwner.b
                val registry: LifecycleRegistry = processLifecycleOwner.f
                if (resumedCounter == 0) {
                    processLifecycleOwner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (startedCounter == 0 && processLifecycleOwner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.d = true
                }
            }
            2 -> ChatActivity.C(target as ChatActivity)
            3 -> InstagramView.l(target as InstagramView)
            4 -> (target as AdsLoader).stop()
            5 -> DefaultTimeBar.a(target as DefaultTimeBar)
            6 -> FadeViewHelper.a(target as FadeViewHelper)
            7 -> RealConnectionPool.a(target as RealConnectionPool)
            8 -> RealWebSocket.a(target as RealWebSocket)
            9 -> CommandChipView.k(target as CommandChipView)
            10 -> KeyboardHeightProviderLegacy.a(target as KeyboardHeightProviderLegacy)
            // Here the target is itself the callback, not an object holding one.
            11 -> ChatsScreenAdapter.c(target as Function0<Unit>)
            12 -> ChTextField.j(target as ChTextField)
            else -> TextMessageView.d(target as SpannableStringBuilder)
        }
    }
}
