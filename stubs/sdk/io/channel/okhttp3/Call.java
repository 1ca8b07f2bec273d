package io.channel.okhttp3;

/**
 * Stand-in for OkHttp's Call as the support-chat SDK repackages it, which no registry serves: only the
 * members the project's files call.
 */
public interface Call {

}
