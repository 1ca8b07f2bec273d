/*
 * Helpers for ChannelThemedView that resolve drawables, color state lists, colors and backgrounds
 * against a themed copy of a view's context. Each helper calls getThemedContext again on every
 * call, so results follow the theme of the view passed in. Attribute readers turn an AttributeSet
 * entry into a ResourceId or a ColorSpec, and getColor turns a ColorSpec into a color int.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.util.ContextUtils
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.util.ResourceIdUtils
import io.channel.plugin.android.util.setAlpha
import io.channel.plugin.android.view.base.ChannelThemedView

object ThemedViewUtils {

    /**
     * Nothing is cached here, so every helper call asks ContextUtils for the themed context again.
     */
    @JvmStatic
    fun ChannelThemedView.getThemedContext(view: View): Context =
        ContextUtils.copyThemedContextFrom(view.context)

    @JvmStatic
    fun ChannelThemedView.getThemedDrawable(view: View, resId: Int): Drawable? {
        return ContextCompat.getDrawable(getThemedContext(view), resId)
    }

    /**
     * A null result means no resource id was resolved, and callers below skip their lookup in that
     * case.
     */
    @JvmStatic
    fun ChannelThemedView.getThemedResourceIdFrom(
        view: View,
        attrs: AttributeSet,
        styleableResId: Int
    ): ResourceId? = ResourceIdUtils.getResourceId(getThemedContext(view), attrs, styleableResId)

    @JvmStatic
    fun ChannelThemedView.getThemedStateColorList(view: View, resId: Int): ColorStateList? =
        ContextCompat.getColorStateList(getThemedContext(view), resId)

    // Resolves the attribute through the themed view itself, so overrides of its lookups apply.
    @JvmStatic
    fun ChannelThemedView.getThemedColorStateList(view: View, attrs: AttributeSet, styleableRes: Int) =
        view.getThemedResourceIdFrom(attrs, styleableRes)?.let {
            view.getThemedStateColorList(it.resId)
        }

    /**
     * Argb specs never touch the context; only Semantic specs depend on the view's theme, because
     * their resource id is resolved against the themed context.
     */
    @JvmStatic
    fun ChannelThemedView.getColor(view: View, colorSpec: ColorSpec): Int {
        return when (colorSpec) {
            is ColorSpec.Argb -> colorSpec.colorInt
            is ColorSpec.Semantic ->
                ContextCompat.getColor(getThemedContext(view), colorSpec.colorResId).run {
                    // A ratio of exactly 1.0 keeps the resource color as it is; any other ratio
                    // goes through setAlpha.
                    if (colorSpec.alphaRatio == 1.0) {
                        this
                    } else {
                        setAlpha(this, colorSpec.alphaRatio)
                    }
                }
        }
    }

    @JvmStatic
    fun ChannelThemedView.readSemanticColor(
        view: View,
        attrs: AttributeSet,
        styleableRes: Int
    ): ColorSpec.Semantic? {
        val resId = ResourceIdUtils.getResourceId(getThemedContext(view), attrs, styleableRes)
        // A missing attribute gives null rather than a Semantic spec, so the caller keeps its own
        // default.
        return if (resId == null) {
            null
        } else {
            ColorSpec.Semantic(resId.resId)
        }
    }

    /**
     * Reads the color at index resId of the styled attributes and falls back to the themed color
     * of defaultValue when that attribute is absent; the fallback is computed before the read, so
     * it is evaluated even when the attribute is set.
     */
    @JvmStatic
    fun ChannelThemedView.readArgbColor(
        view: View,
        attrs: AttributeSet,
        styleableRes: IntArray,
        resId: Int,
        defaultValue: ColorSpec
    ): ColorSpec.Argb {
        val typedArray = getThemedContext(view)
            .obtainStyledAttributes(attrs, styleableRes, 0, 0)
        return ColorSpec.Argb(
            typedArray.getColor(
                resId,
                view.getThemedColor(defaultValue)
            )
        ).also {
            // The array is recycled inside also, after the color is read and before the value is
            // returned, because a TypedArray must not be used after recycle.
            typedArray.recycle()
        }
    }

    @JvmStatic
    fun ChannelThemedView.applyBackground(view: View, attrs: AttributeSet?) {
        // Without attrs there is nothing to read, so the view's current background stays as it is.
        if (attrs == null) {
            return
        }
        val id = view.getThemedResourceIdFrom(attrs, android.R.attr.background)
        // Color resources become a plain background color and drawable resources a themed
        // drawable; a null id or any other ResourceId kind leaves the background unchanged.
        when (id) {
            is ColorResourceId -> view.setBackgroundColor(id.getColorInt(getThemedContext(view)))
            is DrawableResourceId -> view.background = view.getThemedDrawable(id.resId)
        }
    }
}
