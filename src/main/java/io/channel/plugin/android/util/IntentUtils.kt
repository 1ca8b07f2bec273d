/*
 * Reads a Serializable intent extra as T. It uses the class-typed lookup on API 33 and up, and the
 * untyped lookup on older versions.
 */
package io.channel.plugin.android.util

import android.content.Intent
import android.os.Build
import java.io.Serializable

@Suppress("DEPRECATION", "UNCHECKED_CAST")
inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(name: String): T = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(name, T::class.java) as T
else getSerializableExtra(name) as T
