/*
 * A banner view with a description text and one button, backed by an inflated layout binding.
 * Callers set the text through a property and attach a click handler to the button.
 */
package io.channel.plugin.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChLayoutBannerBinding
import io.channel.plugin.android.base.view.BaseView

internal class ChBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChLayoutBannerBinding>(context, attrs, defStyleAttr) {

    /**
     * The text is read from and written straight to the bound TextView, so it is not kept as a
     * separate copy.
     */
    var description: CharSequence
        get() = binding.chTextBannerDescription.text
        set(value) {
            binding.chTextBannerDescription.text = value
        }

    /**
     * Only the banner's button receives this listener, not the whole view.
     */
    fun setOnButtonClickListener(listener: View.OnClickListener) {
        binding.chButtonBanner.setOnClickListener(listener)
    }

    /**
     * Inflating with attachToRoot set to true adds the layout as children of this view.
     */
    override fun initBinding(): ChLayoutBannerBinding =
            ChLayoutBannerBinding.inflate(LayoutInflater.from(context), this, true)
}
