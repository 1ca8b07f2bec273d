package animation

import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.max

// Shows the view with a circular reveal from its center, if it is still attached.
class CircularRevealRunner(private val view: View, private val duration: Long): Runnable {
    override fun run() {
        // createCircularReveal throws on a detached view, so skip it instead.
        if (!view.isAttachedToWindow) { return }
        view.visibility = View.VISIBLE
        ViewAnimationUtils.createCircularReveal(
            view,
            view.width / 2,
            view.height / 2,
            0f,
            max(view.width, view.height).toFloat()
        ).apply {
            setDuration(this@CircularRevealRunner.duration)
        }.start()
    }
}
