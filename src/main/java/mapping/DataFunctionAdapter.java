/*
 * Collects small mapping, predicate, callback and factory functions in one class with no target
 * object, so one instance per kind can be passed wherever such a function is needed. Only accept,
 * call_2, apply and call_3 read kind. Each of them picks one operation and sends every unlisted
 * value to its default branch. The other methods behave the same for any kind.
 */
package mapping;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.Fentelio.data.Data;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.dordavel.channel.plugin.android.ChannelActionHandler;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chat.dialog.ReactionsDialog;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.BaseMessageHolder;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.repo.LoungeChatsRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.PluginRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Reaction;
import com.dordavel.channel.plugin.android.model.rest.SupportBotButton;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.com.annimon.stream.function.Consumer;
import com.dordavel.com.annimon.stream.function.Function;
import com.dordavel.com.annimon.stream.function.Predicate;
import com.dordavel.com.annimon.stream.function.ToIntFunction;
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor;
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.dordavel.com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Func1;
import com.dordavel.rx.functions.Func2;

import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.ParamDefinition;
import io.channel.plugin.android.model.entity.ProfileEntity;

// Stateless function holder: kind selects which mapping or callback is applied.
public final class DataFunctionAdapter implements ExtractorsFactory,
		OnCompleteListener,
		Action1,
		Function,
		Predicate,
		Func2,
		ToIntFunction,
		Consumer,
		Func1 {
	/**
	 * The same number can mean different things in different methods; for example, 10 pairs two
	 * Integers in call_2 but falls to getWebPage in apply.
	 */
	public final int kind;

	public DataFunctionAdapter(int kind) {
		this.kind = kind;
	}

	public void accept(Object a1) {
		// The argument is cast before the switch, so a value that is not a MessageContentView
		// fails whatever the kind.
		MessageContentView view = (MessageContentView) a1;
		switch (this.kind) {
			case 22 :
				BaseMessageHolder.b(view);
				break;
			default :
				BaseMessageHolder.a(view);
		}
	}

	/**
	 * On failure, the exception is logged and Data.pushToken keeps its previous value. On success,
	 * it is overwritten with the instance id token.
	 */
	public void onComplete(Task task) {
		if (!task.isSuccessful()) {
			Log.e("Dragon", "getInstanceId failed", task.getException());
		}
		else {
			Data.pushToken = ((InstanceIdResult) task.getResult()).getToken();
		}

	}

	/**
	 * Ignores kind and returns whatever AmrExtractor.a supplies.
	 */
	public Extractor[] createExtractors() {
		return AmrExtractor.a();
	}

	/**
	 * In every branch the argument order is fixed. Kind 10 needs two Integers, while kind 28 and
	 * the default branch need the LoungeRepo first and the UserChatsRepo second.
	 */
	public Object call_2(Object mapObj1, Object mapObj) {
		Object ret;
		switch (this.kind) {
			case 10 :
				ret = new Pair((Integer) mapObj1, (Integer) mapObj);
				break;
			case 28 :
				ret = Api.h((LoungeRepo) mapObj1,
						(UserChatsRepo) mapObj);
				break;
			default :
				ret = new LoungeChatsRepo((LoungeRepo) mapObj1,
						(UserChatsRepo) mapObj);
		}

		return ret;
	}

	/**
	 * Kinds 7, 8 and 11 to 15 read from an Intent and kind 9 reads from a Bundle. Any kind not
	 * listed falls to the default branch, which requires a Message and returns its web page.
	 */
	public Object apply(Object a1) {
		Object ret;
		int kind = this.kind;
		switch (kind) {
			case 3 :
				ret = ((PluginRepo) a1).getUser();
				break;
			case 4 :
				ret = ((User) a1).getPopUpChatId();
				break;
			case 5 :
				ret = ((Channel) a1).getId();
				break;
			case 7 :
				ret = ChatActivity.p((Intent) a1);
				break;
			case 8 :
				ret = ChatActivity.K((Intent) a1);
				break;
			case 9 :
				ret = ChatActivity.P((Bundle) a1);
				break;
			case 11 :
				ret = ChatActivity.q((Intent) a1);
				break;
			case 12 :
				ret = ChatActivity.l((Intent) a1);
				break;
			case 13 :
				ret = ChatActivity.F((Intent) a1);
				break;
			case 14 :
				ret = ChatActivity.D((Intent) a1);
				break;
			case 15 :
				ret = ChatActivity.x((Intent) a1);

				break;
			case 16 :
				ret = ReactionsDialog.h((Reaction) a1);
				break;
			case 17 :
				ret = ((Reaction) a1).getCount();
				break;
			case 19 :
				ret = ((SupportBotButton) a1).getText();
				break;
			case 20 :
				ret = AbsHostMessageHolder.d((String) a1);

				break;
			case 21 :
				ret = ((ProfileEntity) a1).getName();
				break;
			case 24 :
				ret = ((Message) a1).getId();
				break;
			default :
				ret = ((Message) a1).getWebPage();
		}

		return ret;
	}

	/**
	 * Kind 26 expects a LoungeRepo; any other kind expects a UserChatsRepo, so the argument type
	 * depends entirely on kind.
	 */
	public Object call_3(Object a1) {
		Object ret;
		switch (this.kind) {
			case 26 :
				ret = Api.f((LoungeRepo) a1);
				break;
			default :
				ret = Api.b((UserChatsRepo) a1);
		}

		return ret;
	}

	/**
	 * Ignores kind and returns the definition's required flag as is.
	 */
	public boolean test(Object a1) {
		return ((ParamDefinition) a1).getRequired();
	}

	/**
	 * Ignores kind; every socket status is forwarded to ChannelActionHandler.c.
	 */
	public void call(Object a1) {
		ChannelActionHandler.c((SocketStatus) a1);
	}

	/**
	 * Unboxes the Integer; a null element throws NullPointerException rather than counting as 0.
	 */
	public int applyAsInt(Object a1) {
		return (Integer) a1;
	}
}
