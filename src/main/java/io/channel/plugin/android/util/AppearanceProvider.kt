/*
 * Exposes the current appearance as the string "dark" or "light", recomputed on every read.
 */
package io.channel.plugin.android.util

import android.content.Context

class AppearanceProvider(private val context: Context) {
    val appearance get() = if (isShownInDarkTheme(context)) "dark" else "light"
}
