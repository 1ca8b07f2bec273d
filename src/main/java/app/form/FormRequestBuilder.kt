/*
 * Serializes a form into a request body of its type and its inputs, overlaying cached values by
 * input index; it also reports a form as submitted when submittedAt is non-null.
 */
package app.form

import com.dordavel.channel.plugin.android.util.RequestUtils
import com.dordavel.okhttp3.RequestBody
import io.channel.plugin.android.model.entity.Form

object FormRequestBuilder {

    @JvmStatic
    fun buildRequestBody(form: Form, cachedValues: Map<Int, Any?>): RequestBody {
        val builder = RequestUtils.form()
            .set("type", form.type)

        return builder.set(
            "inputs",
            form.inputs.mapIndexed { index, input ->
                if (cachedValues.containsKey(index)) {
                    // The check uses containsKey, so an index cached as null still gets a clone
                    // carrying null instead of keeping the original input.
                    input.clone(cachedValues[index])
                } else {
                    input
                }
            },
        ).create()
    }

    @JvmStatic
    fun isSubmitted(form: Form): Boolean {
        return form.submittedAt != null
    }
}
