/*
 * Holds an access and refresh token pair with their expiry values and scope list, read from JSON
 * through Gson's snake_case key names, and rebuilds one from a stored AuthTokenEntity.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.store.model.AuthTokenEntity

data class AuthToken (
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_at")
    val expiresAt: Long,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("refresh_token_expires_at")
    val refreshTokenExpiresAt: Long,
    val scope: List<String>,
) {
    companion object {
        /**
         * The entity keeps no scope list, so one is made from its ids: channelId 7 and userId 42
         * give ["channel-7", "user-42"], and accessTokenExpiresAt fills expiresAt.
         */
        fun fromEntity(authTokenEntity: AuthTokenEntity): AuthToken {
            return AuthToken(
                accessToken = authTokenEntity.accessToken,
                expiresAt = authTokenEntity.accessTokenExpiresAt,
                refreshToken = authTokenEntity.refreshToken,
                refreshTokenExpiresAt = authTokenEntity.refreshTokenExpiresAt,
                scope = listOf(
                    "channel-${authTokenEntity.channelId}",
                    "user-${authTokenEntity.userId}"
                )
            )
        }
    }
}
