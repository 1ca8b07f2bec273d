/*
 * Describes one workflow button; nextSectionId is a required, non-null String.
 */
package io.channel.plugin.android.model.api

data class WorkflowButton(
    val id: String,
    val name: String,
    val type: String,
    val nextSectionId: String,
)
