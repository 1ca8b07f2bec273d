// Stand-in for the support-chat SDK's operation time row (no registry serves it).
package io.channel.plugin.android.view.bottomsheet.operation

data class OperationTime(val dayOfWeeks: String?, val times: String)
