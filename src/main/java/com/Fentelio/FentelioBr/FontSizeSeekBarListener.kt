package com.Fentelio.FentelioBr

import android.util.TypedValue
import android.widget.SeekBar

// Applies the chosen font size (progress + 10 sp) to the preview text.
internal class FontSizeSeekBarListener(val owner: TabControll) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 0 maps to 10 sp; for example, progress 6 gives 16 sp.
        val size = progress + 10
        owner.savedFontSize = size
        owner.textFontPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // destroyedOrSwiping stays true from the start of the drag until release.
        owner.destroyedOrSwiping = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        owner.destroyedOrSwiping = false
    }
}
