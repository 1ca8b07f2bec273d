package io.channel.plugin.android.store.model;

/**
 * Stand-in for the support-chat SDK's AuthTokenEntity, which no registry serves: only the members the
 * project's files call.
 */
public class AuthTokenEntity {
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public long accessTokenExpiresAt;

    public long getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public long refreshTokenExpiresAt;

    public long getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }

    public String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String userId;

    public String getUserId() {
        return userId;
    }
}
