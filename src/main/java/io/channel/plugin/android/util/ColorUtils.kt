/*
 * Gives a color a new alpha channel taken from a 0.0–1.0 ratio. Java callers reach this function
 * through the ColorUtils class name.
 */
@file:JvmName("ColorUtils")

package io.channel.plugin.android.util

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

/**
 * Sets the alpha value of the [color] to [alphaRatio].
 */
@ColorInt
fun setAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alphaRatio: Double): Int {
    // Each bound is checked on its own. A ratio outside 0.0–1.0 throws IllegalArgumentException
    // with the input in the message.
    require(
        (0.0 <= alphaRatio),
        { "alphaRatio must be between 0.0 and 1.0 [input : $alphaRatio]" })
    require(
        (alphaRatio <= 1.0),
        { "alphaRatio must be between 0.0 and 1.0 [input : $alphaRatio]" })
    // The ratio is scaled to 0–255 and truncated. For example, 0.5 gives 127.5, which becomes 127,
    // and 1.0 gives 255.
    return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (0xFF * alphaRatio).toInt())
}
