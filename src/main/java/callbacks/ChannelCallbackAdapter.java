/*
 * Wraps one target object and an integer kind so that a single class can serve as many listener
 * and functional interfaces from the chat plugin, Rx, OkHttp and AndroidX. Each interface method
 * casts target, and usually its argument, to the types it expects and hands them to a handler
 * elsewhere. Only accept, apply, onComplete and the one-argument call read kind. The other methods
 * always take the same path, whatever kind holds. Both values are set once in the constructor, so
 * an instance always routes to the same handler.
 */
package callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;

import com.Fentelio.FentelioBr.OrderResult;
import com.Fentelio.FentelioBr.TabControll;
import com.Fentelio.util.ToastManager;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.activity.chat.dialog.OnReactionsTabChangeListener;
import com.dordavel.channel.plugin.android.activity.chat.dialog.ReactionsDialog;
import com.dordavel.channel.plugin.android.activity.chat.model.UploadCountProgress;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.SupportBotButtonView;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.UserMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.UploadStateHolder;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.deserializer.MessageDeserializer;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.LifecycleController;
import com.dordavel.channel.plugin.android.model.repo.PackageRepo;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.SupportBotButton;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.push.ChannelPushClient;
import com.dordavel.channel.plugin.android.util.HeightProcessor;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;
import com.dordavel.channel.plugin.android.view.text_field.ChSearchView;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.channel.plugin.android.view.toast.SocketErrorToast;
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;
import com.dordavel.com.annimon.stream.function.Consumer;
import com.dordavel.com.annimon.stream.function.Function;
import com.dordavel.com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dordavel.rx.Emitter;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action4;
import com.dordavel.rx.functions.Action7;
import com.dordavel.rx.functions.Func1;

import io.channel.okhttp3.Call;
import io.channel.okhttp3.EventListener;
import io.channel.plugin.android.base.view.BaseActivity;
import io.channel.plugin.android.feature.chat.binder.ChatTitleBinder;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.color.BubbleColorSet;
import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.selector.ChannelOperationSelectorKt;
import io.channel.plugin.android.view.base.ChProgressBar;

import java.util.Collection;
import java.util.Map;

import kotlin.jvm.functions.Function3;

// Shared callback holder: kind selects which handler the target is forwarded to.
public final class ChannelCallbackAdapter implements Action1,
	ChToggleView.OnCheckedValueChangedListener,
	Action7,
	Action4,
	BootCallback,
	OnReactionsTabChangeListener,
	Function,
	Consumer,
	Func1,
	EditTextChangedListener,
	EventListener.Factory,
	NestedScrollView.OnScrollChangeListener {
	/**
	 * Object the callbacks act on; its real type must match what the chosen kind casts it to, or
	 * the callback fails with ClassCastException.
	 */
	public final Object target;
	/**
	 * A value with no case of its own falls to each switch's default branch, so a mistyped kind
	 * silently takes the default path rather than failing early.
	 */
	public final int kind;

	/**
	 * No check ties kind to the type of obj, so a mismatch only shows up when a callback runs.
	 */
	public ChannelCallbackAdapter(Object obj, int kind) {
		this.kind = kind;
		target = obj;
	}

	/**
	 * Ignores kind: target is always treated as a ReactionsDialog, and the tab index is passed
	 * through unchanged.
	 */
	public void onTabChanged(int tab) {
		ReactionsDialog.g((ReactionsDialog) this.target,
			tab);
	}

	/**
	 * Kind 17 needs a RestSubscriber target and an ActionType argument. Every other kind needs a
	 * Long target and a String argument.
	 */
	public void accept(Object viewObj) {
		switch (this.kind) {
			case 17:
				Action.a((RestSubscriber) this.target,
					(ActionType) viewObj);
				break;
			default:
				AbsVideoPlayerView.j((Long) this.target,
					(String) viewObj);
				break;
		}
	}

	/**
	 * Kind 16 needs a Message target and a SupportBotButton argument. Every other kind treats
	 * target as a PhoneNumberUtil and the argument as a region code.
	 */
	public Object apply(Object objectObj) {
		Object result;
		switch (this.kind) {
			case 16:
				result = MessageDeserializer.a((Message) this.target,
					(SupportBotButton) objectObj);
				break;
			default:
				// getCountryCodeForRegion returns an int, which is boxed here to Integer; for
				// example, region "US" yields 1, and a region the library does not know yields 0.
				result = ((PhoneNumberUtil) this.target).getCountryCodeForRegion((String) objectObj);
				break;
		}

		return result;
	}

	/**
	 * Ignores kind; target must be the BootConfig and the argument the PackageRepo, and the result
	 * of Api.a becomes the mapped value.
	 */
	public Object call_3(Object packageRepoObj) {
		return Api.a((BootConfig) this.target,
			(PackageRepo) packageRepoObj);
	}

	/**
	 * Ignores kind; each new OkHttp call gets the listener built by EventListener.a from the
	 * target listener and that call.
	 */
	public EventListener create(Call callObj) {
		return EventListener.a((EventListener) this.target,
			callObj);
	}

	/**
	 * All three values reach the wrapped CompoundButton listener unchanged, including the fromUser
	 * flag.
	 */
	public void onCheckValueChanged(ChToggleView view, boolean checked, boolean fromUser) {
		ChToggleView.f((CompoundButton.OnCheckedChangeListener) this.target,
			view, checked, fromUser);
	}

	/**
	 * Kinds 7 and 8 differ only in the screen type of target. Other kinds pass the status and user
	 * to ChannelPushClient.a with target cast to an Activity.
	 */
	public void onComplete(BootStatus bootStatusObj, User user) {
		switch (this.kind) {
			case 7: {
				OrderResult orderResultObj = (OrderResult) this.target;
				// Only SUCCESS opens the messenger; every other boot status takes the toast
				// branch.
				if (bootStatusObj == BootStatus.SUCCESS) {
					// The page is set before showMessenger so that it is already in place when the
					// messenger opens on this screen.
					ChannelIO.setPage("AdminSupportBot");
					ChannelIO.showMessenger(orderResultObj);
				}
				else {
					ToastManager.getInstance();
					ToastManager.showToast(orderResultObj,
						"상담톡 서비스 연결 오류");
				}

				break;
			}
			case 8: {
				TabControll tabControllObj = (TabControll) this.target;
				if (bootStatusObj == BootStatus.SUCCESS) {
					ChannelIO.setPage("AdminSupportBot");
					ChannelIO.showMessenger(tabControllObj);
				}
				else {
					ToastManager.getInstance();
					ToastManager.showToast(tabControllObj,
						"상담톡 서비스 연결 오류");
				}

				break;
			}
			default:
				ChannelPushClient.a((Activity) this.target,
					bootStatusObj, user);
				break;
		}

	}

	public void onWatchedTextChanged(String text) {
		((ChSearchView) this.target).getOnTextChangeListener().invoke(text);
	}

	/**
	 * For example, kind 12 with an Integer of 40 calls setProgress(40) on a ChProgressBar target.
	 * Kinds without a case here, such as 3 or 5, reach BaseActivity.g and need an Appearance
	 * argument.
	 */
	public void call(Object viewObj) {
		switch (this.kind) {
			case 0:
				ChTextView.d((ChTextView) this.target,
					(Language) viewObj);
				break;
			case 1:
				SocketErrorToast.a((View) this.target,
					(SocketStatus) viewObj);
				break;
			case 2:
				ChToggleView.e((ChToggleView) this.target,
					(Language) viewObj);
				break;
			case 6:
				ChannelOperationSelectorKt.d((Function3) this.target,
					(Map) viewObj);
				break;
			case 10:
				SupportBotButtonView.h((SupportBotButtonView) this.target,
					(BubbleColorSet) viewObj);
				break;
			case 11:
				UserMessageTextView.j((UserMessageTextView) this.target,
					(BubbleColorSet) viewObj);
				break;
			case 12:
				((ChProgressBar) this.target).setProgress(((Integer) viewObj).intValue());
				break;
			case 13:
				UploadStateHolder.b((UploadStateHolder) this.target,
					(UploadCountProgress) viewObj);
				break;
			case 14:
				((AbstractPresenter) this.target).handleAction((ActionType) viewObj);
				break;
			case 15:
				BezierButton.a((BezierButton) this.target,
					(Language) viewObj);
				break;
			case 19:
				LifecycleController.i((LifecycleController) this.target,
					(Long) viewObj);
				break;
			case 21:
				HeightProcessor.a((HeightProcessor) this.target,
					(Emitter) viewObj);
				break;
			case 23:
				TimeUtils.a((TimeUtils.OnWaitSuccessListener) this.target,
					(Integer) viewObj);
				break;
			case 24:
				WatchedEditText.a((WatchedEditText) this.target,
					(Language) viewObj);
				break;
			default:
				BaseActivity.g((BaseActivity) this.target,
					(Appearance) viewObj);
				break;
		}

	}

	/**
	 * Ignores kind; the values are cast by position, so callers must pass channel, map, collection
	 * and language in exactly this order.
	 */
	public void call(Object channelObj, Object mapObj, Object collectionObj,
		Object languageObj) {
		Channel channel = (Channel) channelObj;
		Map map = (Map) mapObj;
		Collection collection = (Collection) collectionObj;
		Language language = (Language) languageObj;
		AppMessengerBinder.a((AppMessengerBinder) this.target,
			channel, map, collection, language);
	}

	/**
	 * The same positional contract applies to seven values. Swapping two of the four maps would
	 * still cast without error but would hand ChatTitleBinder.a the wrong data.
	 */
	public void call(Object channelObj, Object mapObj, Object map1Obj, Object map2Obj,
		Object collectionObj, Object map3Obj, Object languageObj) {
		Channel channel = (Channel) channelObj;
		Map map = (Map) mapObj;
		Map map1 = (Map) map1Obj;
		Map map2 = (Map) map2Obj;
		Collection collection = (Collection) collectionObj;
		Map map3 = (Map) map3Obj;
		Language language = (Language) languageObj;
		ChatTitleBinder.a((ChatTitleBinder) this.target,
			channel, map, map1, map2, collection, map3, language);
	}

	public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY,
		int oldScrollX, int oldScrollY) {
		HomeScreenView.i((HomeScreenView) this.target,
			scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
	}
}
