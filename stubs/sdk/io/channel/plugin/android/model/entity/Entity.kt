// Stand-in for the support-chat SDK's entity interface (no registry serves it).
package io.channel.plugin.android.model.entity

interface Entity {
    val id: String
}
