package io.channel.plugin.android.store.model;

/**
 * Stand-in for the support-chat SDK's AuthTokenEntity, which no registry serves: only the members the
 * project's files call.
 */
public class AuthTokenEntity {
    public String accessToken;
    public long accessTokenExpiresAt;
    public String refreshToken;
    public long refreshTokenExpiresAt;
    public String channelId;
    public String userId;
}
