/*
 * Derives display colors from a Channel: its color as an ARGB spec, black or white text by
 * brightness, and whether its background or icon would be hard to see in dark or light mode.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.R_2
import io.channel.plugin.android.model.color.ColorSpec

private const val BACKGROUND_BRIGHT_THRESHOLD = 0.975
private const val BACKGROUND_DARK_THRESHOLD = 0.17
private const val ICON_BRIGHT_THRESHOLD = 0.735
private const val ICON_DARK_THRESHOLD = 0.38
private const val TEXT_COLOR_BRIGHTNESS_THRESHOLD = 0.64

fun Channel.getChannelColorSpec(): ColorSpec.Argb = ColorSpec.Argb(color)
fun Channel.getTextColorSpec(): ColorSpec =
    ColorSpec.Semantic(
        if (brightness > TEXT_COLOR_BRIGHTNESS_THRESHOLD) {
            R_2.color.ch_bgtxt_absolute_black_dark
        } else {
            R_2.color.ch_bgtxt_absolute_white_dark
        },
    )

/**
 * Brightness 0.2 in dark mode passes this check but fails the stricter 0.38 icon check.
 */
fun Channel.isBackgroundHardToSee(isDark: Boolean): Boolean = if (isDark) {
    brightness < BACKGROUND_DARK_THRESHOLD
} else {
    brightness > BACKGROUND_BRIGHT_THRESHOLD
}

fun Channel.isIconHardToSee(isDark: Boolean): Boolean = if (isDark) {
    brightness < ICON_DARK_THRESHOLD
} else {
    brightness > ICON_BRIGHT_THRESHOLD
}
