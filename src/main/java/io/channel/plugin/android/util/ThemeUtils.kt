/*
 * Decides whether dark colors apply. A stored appearance of DARK or LIGHT overrides the device
 * setting, while SYSTEM defers to the night-mode bits of the configuration.
 */
@file:JvmName("ThemeUtils")

package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.AppearanceStore

fun isShownInDarkTheme(context: Context): Boolean {
    // This reads the shared AppearanceStore on every call, so the result follows its latest value.
    return when (AppearanceStore.currentAppearance) {
        Appearance.DARK -> true
        Appearance.LIGHT -> false
        Appearance.SYSTEM -> context.isSystemDarkTheme
    }
}

/**
 * Only the night-mode bits of uiMode are compared, so other UI-mode flags do not affect the
 * result.
 */
val Context.isSystemDarkTheme: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * This has the same mapping as the store-based version but uses an appearance supplied by the
 * caller.
 */
fun isShownInDarkTheme(context: Context, appearance: Appearance): Boolean = when (appearance) {
    Appearance.DARK -> true
    Appearance.LIGHT -> false
    Appearance.SYSTEM -> context.isSystemDarkTheme
}
