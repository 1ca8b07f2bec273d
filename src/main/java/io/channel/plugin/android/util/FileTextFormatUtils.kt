package io.channel.plugin.android.util

import android.content.Context
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.ResUtils

internal object FileTextFormatUtils {

    fun formatPlainTextMessage(context: Context, files: List<File>): String {
        val isAllVideos = files.all { it.isVideo }
        val isAllImages = files.all { it.isImage }
        val isReplyOfSingleFile = files.size == 1

        // The order of the cases matters because a single file is checked before the plural forms.
        // An empty list counts as all videos, so it takes the "videos" key with a count of 0.
        val formatResId = when {
            isReplyOfSingleFile && isAllVideos -> "ch.popup.alt_text.video"
            isReplyOfSingleFile && isAllImages -> "ch.popup.alt_text.image"
            isReplyOfSingleFile -> "ch.popup.alt_text.file"
            isAllVideos -> "ch.popup.alt_text.videos"
            isAllImages -> "ch.popup.alt_text.images"
            else -> "ch.popup.alt_text.files"
        }.let { ResUtils.getString(context, it) }

        // Text for a single file is returned as is. Any other count is passed as the format
        // argument.
        return if (isReplyOfSingleFile) formatResId
        else String.format(formatResId, files.size)
    }
}
