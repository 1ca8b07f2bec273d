// Stand-in for the support-chat SDK's colour description (no registry serves it): a colour value or a colour
// resource with an alpha ratio.
package io.channel.plugin.android.model.color

sealed class ColorSpec {
    data class Argb(val colorInt: Int) : ColorSpec()
    data class Semantic @JvmOverloads constructor(val colorResId: Int, val alphaRatio: Double = 1.0) : ColorSpec()
}
