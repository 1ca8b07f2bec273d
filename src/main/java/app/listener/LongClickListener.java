/*
 * Same pairing of target and integer type as the click dispatcher, but for long clicks.
 * onLongClick forwards the view to one of five static methods and returns that method's boolean
 * unchanged.
 */
package app.listener;

import android.view.View;

import com.dordavel.channel.plugin.android.activity.chat.viewholder.BaseMessageHolder;
import com.dordavel.channel.plugin.android.view.media_thumbnail.AttachmentMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.FileAttachmentView;

import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder;
import io.channel.plugin.android.feature.lounge.screens.home.view.MainChatCardView;

/** 여러 View 의 롱클릭 리스너를 인덱스 기반 dispatch 로 통합
 */
public final class LongClickListener implements View.OnLongClickListener {

    public final int type;
    public final Object target;

    public LongClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The returned boolean tells Android whether the long click was consumed. Types 0 to 3
        // have their own cases, and every other value reaches the FileAttachmentView cast.
        switch (type) {
            case 0:
                return ChatsViewHolder.a((ChatsViewHolder) target, view);
            case 1:
                return BaseMessageHolder.c((BaseMessageHolder) target, view);
            case 2:
                return MainChatCardView.j((MainChatCardView) target, view);
            case 3:
                return AttachmentMediaThumbnailView.m((AttachmentMediaThumbnailView) target, view);
            default:
                return FileAttachmentView.h((FileAttachmentView) target, view);
        }
    }
}
