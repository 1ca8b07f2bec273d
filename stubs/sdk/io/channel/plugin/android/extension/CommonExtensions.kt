// Stand-in for the support-chat SDK's common extensions (no registry serves them): only the functions
// the project's files call.
package io.channel.plugin.android.extension

fun <T> T?.orElse(other: T): T = this ?: other

/** The items whose field holds the keyword (any case); those whose field starts with it first, then by field. */
fun <T> Collection<T>.keywordFilterWithFieldSorting(keyword: String, field: (T) -> String): List<T> =
    filter { field(it).contains(keyword, ignoreCase = true) }
        .sortedWith(compareBy({ !field(it).startsWith(keyword, ignoreCase = true) }, { field(it) }))
