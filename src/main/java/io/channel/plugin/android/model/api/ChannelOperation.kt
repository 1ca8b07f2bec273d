/*
 * Describes a channel's operating schedule as Gson reads it from JSON, with defaults for optional
 * fields. As an Entity it is keyed by id, and it turns the reply-blocking time string into a
 * duration on demand.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.util.DurationUtils
import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Entity

data class ChannelOperation(
    @SerializedName("id") override val id: String,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("defaultOperation") val defaultOperation: Boolean,
    @SerializedName("timeZone") val timeZone: String,
    @SerializedName("holidays") val holidays: List<Holiday>?,
    @SerializedName("todayHoliday") val todayHoliday: Boolean?,
    @SerializedName("expectedResponseDelay") val expectedResponseDelay: String = "",
    @SerializedName("inOperation") val inOperation: Boolean = false,
    @SerializedName("operationTimeScheduling") val operationTimeScheduling: Boolean = false,
    @SerializedName("operationTimeRanges") val operationTimeRanges: List<TimeRange>? = null,
    @SerializedName("awayOption") val awayOption: String = "",
    @SerializedName("blockReplyingAfterClosed") val blockReplyingAfterClosed: Boolean = false,
    @SerializedName("blockReplyingAfterClosedTime") val blockReplyingAfterClosedTime: String? = null,
    @SerializedName("nextOperatingAt") val nextOperatingAt: Long? = null,
    @SerializedName("teamIds") val teamIds: List<String>? = null,
) : Entity {
    /**
     * Recomputed on every read. When blockReplyingAfterClosed is false, takeIf hands parse null
     * instead of the string, and any exception from parsing is caught and becomes null, so this
     * getter never throws.
     */
    val blockReplyingAfterClosedTimeDuration: Long?
        get() = runCatching {
            DurationUtils.parse(blockReplyingAfterClosedTime.takeIf { blockReplyingAfterClosed })
        }.getOrNull()
}
