/*
 * Reads resource references from a view's XML attributes into a ResourceIds map keyed by attribute
 * ID. Each reference is sorted into a color or drawable kind by resolving its value type. The list
 * and single-attribute overloads both end in the vararg version, which obtains and recycles one
 * TypedArray.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.model.resource.ResourceIds

internal object ResourceIdUtils {

    /**
     * Returns null when the attribute is absent or holds no resource reference.
     */
    @JvmStatic
    fun getResourceId(
        context: Context,
        attributeSet: AttributeSet,
        @AttrRes attributeId: Int
    ): ResourceId? = getResourceIds(context, attributeSet, listOf(attributeId)).get(attributeId)

    @JvmStatic
    fun getResourceIds(
        context: Context,
        attributeSet: AttributeSet,
        attributeIds: List<Int>
    ): ResourceIds = getResourceIds(context, attributeSet, *attributeIds.toIntArray())

    @JvmStatic
    fun getResourceIds(
        context: Context,
        attributeSet: AttributeSet,
        vararg attributeIds: Int
    ): ResourceIds {
        // obtainStyledAttributes expects the attribute array in ascending order, so a sorted copy
        // is passed.
        val typedArray = context.obtainStyledAttributes(attributeSet, attributeIds.sortedArray())
        val resources = context.resources
        // The IDs are sorted again so that each TypedArray index lines up with its attribute. For
        // example, the input [30, 10] reads index 0 as 10 and index 1 as 30. Attributes with no
        // reference are dropped, and a duplicate ID keeps its last entry.
        val resourceIds = attributeIds.asSequence()
            .sorted()
            .mapIndexedNotNull { index, attributeId ->
                getResourceId(typedArray, resources, index)?.let { attributeId to it }
            }
            .toMap()
        // The TypedArray is recycled only after every index has been read.
        typedArray.recycle()

        return ResourceIds(resourceIds)
    }

    /**
     * [Resources]에서 주어지는 ID가 Color 타입인지 판단합니다.
     * ```
     * int <Color>                        0x1c, 0
     * int <Color> default white          0x1c, 0xffffffff
     * int <Color> default black          0x1c, 0xff000000
     * int <Color> prettiest pink         0x1c, 0xffff6666
     * int <Color> transparent            0x1c, 0x00000001
     * ```
     */
    private fun isColorResId(@AnyRes id: Int, resources: Resources): Boolean {
        val outValue = TypedValue()
        resources.getValue(id, outValue, true)
        // References are resolved first, so a reference that points to a color still counts as a
        // color.
        return outValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
    }

    private fun getResourceId(
        typedArray: TypedArray,
        resources: Resources,
        index: Int
    ): ResourceId? {
        // A value of -1 serves as the "not set" marker, so an unset attribute yields null.
        val resId = typedArray.getResourceId(index, DEFAULT_RESOURCE_ID)
        if (resId == DEFAULT_RESOURCE_ID) return null

        // Any reference that does not resolve to a color int is treated as a drawable.
        @Suppress("SpellCheckingInspection")
        return if (isColorResId(resId, resources)) ColorResourceId(resId)
        else DrawableResourceId(resId)
    }

    private const val DEFAULT_RESOURCE_ID = -1
}
