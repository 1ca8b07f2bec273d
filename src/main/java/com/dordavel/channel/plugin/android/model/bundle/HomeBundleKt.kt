/*
 * Two private helpers join a nullable collection with either a nullable item or another nullable
 * collection, treating null as empty. They then keep the first entry for each key.
 */
@file:JvmName("HomeBundleKt")

package com.dordavel.channel.plugin.android.model.bundle

private fun <T> combineResponse(response1: Collection<T>?, response2: T?, predicate: (T) -> String?): List<T> {
    val result: List<T> = (response1.orEmpty() + listOfNotNull(response2))
    return result.distinctBy(predicate)
}

private fun <T> combineResponse2(response1: Collection<T>?, response2: Collection<T>?, predicate: (T) -> String?): List<T> {
    val result: List<T> = (response1.orEmpty() + response2.orEmpty())
    return result.distinctBy(predicate)
}
