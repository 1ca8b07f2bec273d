/*
 * Defers a single call until some thread runs this object. The constructor stores an integer
 * selector and two untyped values, and run() casts those values to the types the selected case
 * needs before passing them to one method. Whoever posts it must pair each opcode with a target
 * and argument of the matching types, since a mismatch only surfaces when run() executes. The
 * fields are read-only, so one instance always repeats the same call.
 */
package app.youtube

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.util.Log
import android.view.Surface

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue

import com.dordavel.com.google.android.exoplayer2.Format
import com.dordavel.com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.dordavel.com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView
import com.dordavel.com.google.android.exoplayer2.video.VideoRendererEventListener

import io.channel.libs.youtube.player.PlayerConstants
import io.channel.libs.youtube.player.YouTubePlayerBridge
import io.channel.libs.youtube.player.views.WebViewYouTubePlayer
import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView
import io.channel.plugin.android.feature.chat.view.ExpandableTextView

/** Runs one of several posted callbacks, chosen by [opcode], on [target] with [argument]. */
class CallbackRunnable(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        // A wrong target or argument type fails at its cast with ClassCastException before any
        // method is called. Every opcode outside 0 to 13, negative values included, takes the else
        // branch.
        when (opcode) {
            0 -> YouTubePlayerBridge.d(target as YouTubePlayerBridge, argument as PlayerConstants.PlayerState)
            1 -> YouTubePlayerBridge.e(target as YouTubePlayerBridge, argument as PlayerConstants.PlaybackQuality)
            2 -> YouTubePlayerBridge.b(target as YouTubePlayerBridge, argument as PlayerConstants.PlaybackRate)
            3 -> YouTubePlayerBridge.j(target as YouTubePlayerBridge, argument as String)
            4 -> YouTubePlayerBridge.f(target as YouTubePlayerBridge, argument as PlayerConstants.PlayerError)
            5 -> (target as ResourcesCompat.FontCallback).c(argument as Typeface)
            6 -> {
                val queue = target as DispatchQueue
                val runnable = argument as Runnable
                // If offer returns false, check throws IllegalStateException with this message and
                // queue.a() is skipped, so a() runs only after the runnable was accepted.
                check(queue.d.offer(runnable)) { "cannot enqueue any more runnables" }
                queue.a()
            }
            7 -> (target as FragmentStrictMode.Policy).b.a()
            8 -> {
                val name = target as String?
                val violation = argument as Violation
                // A null name is printed as "null". After logging, the violation is thrown, so it
                // leaves run() and reaches whichever thread is executing this runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                throw violation
            }
            9 -> AudioRendererEventListener.EventDispatcher.e(
                target as AudioRendererEventListener.EventDispatcher,
                argument as Format
            )
            10 -> SphericalSurfaceView.a(target as SphericalSurfaceView, argument as SurfaceTexture)
            11 -> VideoRendererEventListener.EventDispatcher.g(
                target as VideoRendererEventListener.EventDispatcher,
                argument as Surface
            )
            12 -> VideoRendererEventListener.EventDispatcher.b(
                target as VideoRendererEventListener.EventDispatcher,
                argument as Format
            )
            13 -> WebViewYouTubePlayer.f(target as WebViewYouTubePlayer, argument as PlayerConstants.PlaybackRate)
            else -> ExpandableTextBannerView.i(target as ExpandableTextView, argument as ExpandableTextBannerView)
        }
    }
}
