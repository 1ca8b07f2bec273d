/*
 * Bundles a target, an argument and a payload into one object that can be passed as any of five
 * callback types, and forwards each callback to a static handler on another class. The kind set at
 * construction picks the handler inside accept(Object) and call(Object). accept(int, Object) and
 * call_3 ignore kind and always go to one fixed handler. Every field is set once in a constructor,
 * so one instance gives the same routing on each invocation.
 */
package com.dordavel.channel.plugin.android.activity.download;

import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.view.attachment.AttachmentGroupGridLayout;
import com.dordavel.channel.plugin.android.activity.chat.view.attachment.AttachmentGroupLinearLayout;
import com.dordavel.channel.plugin.android.model.repo.MessageRepo;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.selector.UserSelector;
import com.dordavel.channel.plugin.android.util.message.MessageParser;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;
import com.dordavel.com.annimon.stream.function.Consumer;
import com.dordavel.com.annimon.stream.function.IndexedConsumer;
import com.dordavel.okhttp3.ResponseBody;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Func1;

import io.channel.plugin.android.feature.chat.ChatPresenter;
import io.channel.plugin.android.model.entity.Form;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// Shared callback that dispatches to the target by kind
public final class ActionCallback implements Func1, Consumer, ApiCaller.SuccessFunction, IndexedConsumer, Action1 {
    /**
     * Second value passed to the handler, and its type depends on the branch: a String for kind 1,
     * kind 4 and call_3, a ChatPresenter for kind 2, a Block for the default accept branch, an
     * AtomicInteger for the default call branch.
     */
    public final Object argument;
    public final Object target;
    /**
     * Only 1 and 4 are matched in accept(Object) and only 2 in call(Object); any other value takes
     * the default branch of whichever method is called.
     */
    public final int kind;
    public final Object payload;

    /**
     * Fixed to kind 1, so an instance built here routes accept(Object) to
     * MessageParser.handleTagText with the tag as payload and the text as argument.
     */
    public ActionCallback(final MessageParser parser, final MessageParser.Tag tag, final String text) {
        this.kind = 1;
        this.target = parser;
        this.payload = tag;
        this.argument = text;
    }

    /**
     * The caller must pick target, argument and payload types that match the casts in the branch
     * kind selects; a mismatch only throws ClassCastException when the callback runs, not here.
     */
    public ActionCallback(final Object target, final int kind, final Object argument, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.payload = payload;
    }

    @Override
    public void accept(final Object o) {
        switch (this.kind) {
            case 1: {
                final String text = (String)this.argument;
                final String value = (String)o;
                MessageParser.handleTagText((MessageParser)this.target, (MessageParser.Tag)this.payload, text, value);
                return;
            }
            case 4: {
                final OnAttachmentContentActionListener listener = (OnAttachmentContentActionListener)this.payload;
                final File attachment = (File)o;
                AttachmentGroupLinearLayout.handleAttachment((AttachmentGroupLinearLayout)this.target, (String)this.argument, listener, attachment);
                return;
            }
            // Any kind other than 1 and 4, for example 0 or 3, ends here and treats payload as a
            // List, argument as a Block and the incoming value as a String.
            default: {
                final List list = (List)this.payload;
                final String value = (String)o;
                TextMessageView.handleBlockText((TextMessageView)this.target, (Block)this.argument, (List)list, value);
                return;
            }
        }
    }

    @Override
    public void accept(final int n, final Object o) {
        final OnAttachmentContentActionListener listener = (OnAttachmentContentActionListener)this.payload;
        final File attachment = (File)o;
        AttachmentGroupGridLayout.handleAttachmentAt((AttachmentGroupGridLayout)this.target, (String)this.argument, listener, n, attachment);
    }

    @Override
    public void call(final Object o) {
        switch (this.kind) {
            case 2: {
                final ChatMessageItem chatMessageItem = (ChatMessageItem)this.payload;
                ChatPresenter.handleFormMessage((Form)this.target, (ChatPresenter)this.argument, chatMessageItem, (MessageRepo)o);
                return;
            }
            // Every kind except 2 reaches this branch, where target and argument must both be
            // AtomicInteger and payload an Action2.
            default: {
                final Action2 action2 = (Action2)this.payload;
                UserSelector.handleUser((AtomicInteger)this.target, (AtomicInteger)this.argument, action2, (User)o);
                return;
            }
        }
    }

    @Override
    public Object call_3(final Object o) {
        return DownloadPresenter.handleDownloadBody((DownloadPresenter)this.target, (String)this.argument, (String)this.payload, (ResponseBody)o);
    }
}
