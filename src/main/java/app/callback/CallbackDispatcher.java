/*
 * Adapts a pair of captured values, a target and an argument, to many callback interfaces, so one
 * class can stand in for several listeners. The kind number picks which static method receives the
 * target, the argument and the callback's own parameters, each cast to the type that method needs.
 * A given kind therefore only makes sense for the interface it was built for. The boot completion,
 * the support-bot button click and the four-argument call ignore kind entirely. All three fields
 * are set once in the constructor.
 */
package app.callback;

import android.content.Context;

import com.Fentelio.FentelioBr.NotiEmptyActivity;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.activity.chat.binder.ChatInteractionBinder;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnSupportBotActionButtonContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.AbsMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.HostMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.UserMessageHolder;
import com.dordavel.channel.plugin.android.manager.VideoSignal;
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;
import com.dordavel.channel.plugin.android.selector.TranslationSelector;
import com.dordavel.channel.plugin.android.store.state.ExpirableEntityMapState;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;
import com.dordavel.com.annimon.stream.function.Consumer;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Action4;

import io.channel.plugin.android.feature.chat.ChatPresenter;
import io.channel.plugin.android.feature.chat.viewholder.HandlingButtonHolder;
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenPresenter;
import io.channel.plugin.android.model.api.Button;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.WorkflowButton;
import io.channel.plugin.android.model.api.WorkflowEntry;
import io.channel.plugin.android.model.entity.Entity;
import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.selector.ChannelOperationSelectorKt;
import io.channel.plugin.android.selector.ColorSelector;
import io.channel.plugin.android.selector.SettingsScreenSelector;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CallbackDispatcher implements Action2, Action1, BootCallback, Consumer, ApiCaller.CompleteFunction, OnSupportBotActionButtonContentActionListener, Action4 {
    /**
     * Selects the branch in each switch. Values are interface-specific: 2, 5, 8 and 9 apply to the
     * one-argument call, and 4 and 6 apply to accept. Unlisted values reach each switch's default
     * branch.
     */
    public final int kind;

    /**
     * Cast inside each branch to the receiver type that branch expects, such as a presenter, view
     * holder or activity. A mismatched kind surfaces as a ClassCastException when the callback
     * fires, not at construction.
     */
    public final Object target;

    /**
     * Second captured value, passed after the target. Its expected type also depends on the
     * branch: for example, a String in the accept and no-argument calls, or a Function1 in kind 0
     * of the two-argument call.
     */
    public final Object argument;

    public CallbackDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.dordavel.rx.functions.Action2
    public void call(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                ChannelOperationSelectorKt.b((UserChat) target, (Function1) argument,
                        (Map) arg0,
                        (Map) arg1);
                break;
            // Any kind other than 0 goes to the color selector, with target read as a Context.
            default:
                ColorSelector.b((Context) target, (Function1) argument, (Channel) arg0, (Appearance) arg1);
                break;
        }
    }

    @Override // com.dordavel.rx.functions.Action1
    public void call(Object arg) {
        switch (kind) {
            case 2:
                SettingsScreenSelector.a((List) target, (Action1) argument, (com.dordavel.channel.plugin.android.model.rest.User) arg);
                break;
            case 5:
                HostMessageHolder.h((HostMessageHolder) target, (List) argument, (TranslationInfo) arg);
                break;
            case 8:
                ExpirableEntityMapState.b((ExpirableEntityMapState) target, (Entity) argument, (Long) arg);
                break;
            case 9:
                AbsVideoPlayerView.h((AbsVideoPlayerView) target, (String) argument, (VideoSignal) arg);
                break;
            default:
                // Kinds not listed above, including 0, fall here, with target read as an Action1
                // and argument as a String.
                TranslationSelector.b((Action1) target, (String) argument,
                        (Map) arg);

        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 10:
                ChatPresenter.f((ChatPresenter) target, (SendTextItem) argument);
                break;
            // Any kind but 10 treats target as a chats screen presenter and argument as a String.
            default:
                ChatsScreenPresenter.g((ChatsScreenPresenter) target, (String) argument);
                break;
        }
    }

    @Override
    public void accept(Object arg) {
        switch (kind) {
            case 4:
                AbsMessageTextView.h((AbsMessageTextView) target, (String) argument, (Button) arg);
                break;
            case 6:
                HostMessageHolder.i((HostMessageHolder) target, (String) argument, (WebPage) arg);
                break;
            default:
                UserMessageHolder.e((UserMessageHolder) target, (String) argument, (WebPage) arg);
                break;
        }
    }

    @Override
    public void onComplete(BootStatus status, User user) {
        NotiEmptyActivity t = ((NotiEmptyActivity) target);
        // Only a SUCCESS status opens the chat. Any other status, and the user value, are ignored,
        // so a failed boot does nothing here.
        if (status == BootStatus.SUCCESS) {
            ChannelIO.openChat(t, (String) argument, "");
        }
    }

    @Override
    public void onSupportBotActionButtonClick(ChatMessageItem arg0, int arg1) {
        // Kind plays no part here; the workflow button from argument, the clicked item and the
        // position are passed through unchanged.
        HandlingButtonHolder.onButtonClick((HandlingButtonHolder) target, (WorkflowButton) argument, arg0, arg1);
    }

    @Override
    public void call(Object arg0, Object arg1, Object arg2, Object arg3) {
        ChatInteractionBinder.a((ChatInteractionBinder) target, (Action1) argument,
                (Map) arg0,
                (Map) arg1,
                (WorkflowEntry) arg2, (Long) arg3);
    }
}
