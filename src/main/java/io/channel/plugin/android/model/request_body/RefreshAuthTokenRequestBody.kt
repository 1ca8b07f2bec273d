/*
 * Wraps a refresh token as the only field of a request body.
 */
package io.channel.plugin.android.model.request_body

data class RefreshAuthTokenRequestBody(
    val refreshToken: String,
)
