/*
 * Holds a single URL string as an immutable value with generated equality.
 */
package com.dordavel.channel.plugin.android.model.rest

data class RouteInfo(val url: String)
