package com.dordavel.channel.plugin.android.model.repo;

/**
 * Stand-in for the support-chat SDK's PackageRepo, which no registry serves: only the members the
 * project's files call.
 */
public class PackageRepo {

}
