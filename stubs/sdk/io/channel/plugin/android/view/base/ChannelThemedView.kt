// Stand-in for the support-chat SDK's themed view interface (no registry serves it): the lookups the
// project's theme helpers call on a view.
package io.channel.plugin.android.view.base

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

interface ChannelThemedView {
    fun View.getThemedResourceIdFrom(attrs: AttributeSet, styleableResId: Int): ResourceId?
    fun View.getThemedStateColorList(resId: Int): ColorStateList?
    fun View.getThemedColor(spec: ColorSpec): Int
    fun View.getThemedDrawable(resId: Int): Drawable?
}
