package com.dordavel.okhttp3;

/**
 * Stand-in for OkHttp's RequestBody as the support-chat SDK repackages it, which no registry serves:
 * only the members the project's files call.
 */
public abstract class RequestBody {

}
