/*
 * Animates a text view's height between its line-limited size and the full height of its text.
 * expand() first measures the collapsed height and saves it in collapsedHeight, then lifts
 * maxLines, measures again and animates layoutParams.height between the two values. collapse()
 * animates back from the current measured height to that saved value and restores maxLines only
 * when the animation ends. isAnimating blocks a second call while one runs, and isExpanded changes
 * only at the end of an animation, so collapse() does nothing until an expand() has finished.
 */
package io.channel.plugin.android.feature.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.dordavel.channel.plugin.android.view.textview.ChTextView

class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val AnimatingDuration: Long = 250

        /**
         * Each frame writes the animated value into layoutParams.height, and reassigning
         * layoutParams asks for a new layout, so the view's box follows the animation.
         */
        private fun onExpandUpdate(view: ExpandableTextView, animator: ValueAnimator) {
            val lp = view.layoutParams as ViewGroup.LayoutParams
            val height = animator.animatedValue as Int
            lp.height = height
            view.layoutParams = lp
        }

        private fun onCollapseUpdate(view: ExpandableTextView, animator: ValueAnimator) {
            val lp = view.layoutParams as ViewGroup.LayoutParams
            val height = animator.animatedValue as Int
            lp.height = height
            view.layoutParams = lp
        }
    }

    var isExpanded: Boolean = false
        private set
    private var isAnimating: Boolean = false

    private var collapsedHeight: Int = 0
    /**
     * Read when the property initializer runs, after the superclass constructor has applied any
     * XML attributes, so later changes to maxLines are not picked up here.
     */
    private val collapsedMaxLines = maxLines

    private val currentMeasuredHeight: Int
        get() {
            // Measures at the current width exactly and with unbounded height, so the result is
            // the text height under the current maxLines; it needs a prior layout so that
            // measuredWidth is non-zero.
            measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            return measuredHeight
        }

    private val expandInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    fun collapse(onAnimationEnd: () -> Unit = {}) {
        if (!isAnimating && isExpanded) {
            isAnimating = true

            // Shrinks from the expanded height to the saved collapsed height while maxLines is
            // still unlimited, so the text is clipped by the box rather than cut to fewer lines
            // mid-animation.
            ValueAnimator.ofInt(measuredHeight, collapsedHeight).apply {
                addUpdateListener { onCollapseUpdate(this@ExpandableTextView, it) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        // The line limit is restored only after the height has reached
                        // collapsedHeight.
                        maxLines = collapsedMaxLines
                        isExpanded = false
                        isAnimating = false

                        onAnimationEnd()
                    }
                })
                interpolator = collapseInterpolator
                duration = AnimatingDuration
                start()
            }
        }
    }

    fun expand(onAnimationEnd: () -> Unit = {}) {
        if (!isAnimating && !isExpanded) {
            isAnimating = true

            // Measure the collapsed height, then the full height with unlimited lines
            ValueAnimator.ofInt(
                currentMeasuredHeight.also { collapsedHeight = it },
                run {
                    // The first argument is evaluated before this block, so the start value is the
                    // limited height: for example 3 lines at 60px, then 10 lines at 200px once
                    // unlimited, animating from 60 to 200.
                    maxLines = Int.MAX_VALUE
                    currentMeasuredHeight
                }
            ).apply {
                addUpdateListener { onExpandUpdate(this@ExpandableTextView, it) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        // The layout height stays fixed at the final measured value after
                        // expansion.
                        isExpanded = true
                        isAnimating = false

                        onAnimationEnd()
                    }
                })
                interpolator = expandInterpolator
                duration = AnimatingDuration
                start()
            }
        }
    }
}
