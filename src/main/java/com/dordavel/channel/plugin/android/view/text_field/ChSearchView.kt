/*
 * A search text field that passes each text change to a replaceable callback and, when built from
 * XML, applies a hint key and an icon size taken from its attributes.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginViewSearchBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView

internal class ChSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChPluginViewSearchBinding>(context, attrs, defStyleAttr) {
    /**
     * Defaults to a no-op, so any change made before a listener is assigned is dropped.
     */
    var onTextChangeListener: (String) -> Unit = {}
    val text: String?
        get() = binding.chTextFieldViewSearchKeyword.text?.toString()

    override fun initBinding(): ChPluginViewSearchBinding =
        ChPluginViewSearchBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.chTextFieldViewSearchKeyword.setWatchedTextChangedListener { s ->
            onTextChangeListener(s)
        }
        // Without XML attributes, the hint and icon stay as the layout set them.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ChSearchView)
            try {
                binding.chTextFieldViewSearchKeyword.setHintTextKey(
                    ta.getString(R.styleable.ChSearchView_ch_search_hintKey)
                )

                // Falls back to 20dp, converted to pixels for the current screen density.
                val iconSize = ta.getDimensionPixelSize(
                    R.styleable.ChSearchView_ch_search_iconSize,
                    Utils.dpToPx(context, 20f).toInt()
                )
                binding.chTextFieldViewSearchKeyword.apply {
                    // Keeps only the start icon, sized iconSize square; this call uses the bounds
                    // already on the drawable, so setBounds runs first.
                    setCompoundDrawablesRelative(
                        compoundDrawablesRelative[0]?.apply {
                            mutate().setBounds(0, 0, iconSize, iconSize)
                        },
                        null, null, null
                    )
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // fails.
                ta.recycle()
            }
        }
    }
}
