/*
 * Maps a color name string to a link-button style that pairs a text color spec with a popup
 * background selector resource. Lookup lowercases the input and compares it against each entry's
 * variant name. Anything unmatched falls back to Unknown.
 */
package com.dordavel.channel.plugin.android.enumerate

import androidx.annotation.ColorRes
import com.dordavel.channel.plugin.android.R
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.color.ColorSpec
import java.util.Locale

/**
 * colorVariant is private and is compared only inside fromString.
 */
internal enum class LinkButtonColor(
    private val colorVariant: String?,
    val textColorSpec: ColorSpec,
    @ColorRes val popupBackgroundRes: Int
) {
    Cobalt(
        colorVariant = "cobalt",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_cobalt_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_cobalt_background_selector
    ),
    Green(
        colorVariant = "green",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_green_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_green_background_selector
    ),
    Orange(
        colorVariant = "orange",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_orange_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_orange_background_selector
    ),
    Red(
        colorVariant = "red",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_red_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_red_background_selector
    ),
    Pink(
        colorVariant = "pink",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_pink_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_pink_background_selector
    ),
    Purple(
        colorVariant = "purple",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_purple_normal),
        popupBackgroundRes = R.color.ch_link_button_popup_purple_background_selector
    ),
    /**
     * Black takes its text color from an absolute-black resource rather than a normal shade like
     * the other entries.
     */
    Black(
        colorVariant = "black",
        textColorSpec = ColorSpec.Semantic(R.color.ch_bgtxt_absolute_black_dark),
        popupBackgroundRes = R.color.ch_link_button_popup_black_background_selector
    ),
    /**
     * Unknown has a null variant, so a null input matches it directly: null stays null after the
     * safe-call lowercase and equals this variant. Unrecognized strings reach the same entry
     * through the fallback.
     */
    Unknown(
        colorVariant = null,
        textColorSpec = ColorSpec.Semantic(R.color.ch_txt_black_darker),
        popupBackgroundRes = R.color.ch_link_button_popup_grey_background_selector
    );

    companion object {
        @JvmStatic
        fun fromString(string: String?): LinkButtonColor {
            // Uses the root locale, so matching does not depend on the device locale's lowercasing
            // rules.
            val lowercase = string?.lowercase(Locale.ROOT)
            // For example, "GREEN" lowercases to "green" and finds Green, while "teal" matches
            // nothing and returns Unknown.
            return values().find { it.colorVariant == lowercase }.orElse(Unknown)
        }
    }
}
