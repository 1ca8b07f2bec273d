/*
 * Receives Firebase Cloud Messaging data messages and turns each one into an in-app action, a
 * system notification or a vibration. Channel Talk payloads go straight to a notification with a
 * fixed ID. Every other payload is handled on the main thread. There, the numeric service code
 * picks a branch, and the message text is split on "│" into fields. Apart from the exit code, each
 * of these pushes may first report its seq through a background Parser task to Maneger.PushProc.
 * The field asData carries the split fields from fnCheckMessageHandler into generateNotification,
 * so the two must run in that order on the same thread.
 */
package com.Fentelio.FentelioBr.push;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;

import com.Fentelio.FentelioBr.NotiEmptyActivity;
import com.Fentelio.FentelioBr.NoticeDetail;
import com.Fentelio.FentelioBr.R;
import com.Fentelio.FentelioBr.TabControll;
import com.Fentelio.FentelioBr.service.ChatMsgSendService;
import com.Fentelio.chat.ChatMessage;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "FirebaseMsgService";
	private final String FENTELIO_ACTIVITY = "com.Fentelio.FentelioWk";

	/**
	 * These codes are matched against the payload's "service" value. No case handles
	 * PUSH_TYPE_BARO_BAECHA, so code 3 falls to the default branch and shows nothing.
	 */
	public final int PUSH_TYPE_ORDER = 0;
	public final int PUSH_TYPE_NOTICE = 1;
	public final int PUSH_TYPE_MESSAGE = 2;
	public final int PUSH_TYPE_BARO_BAECHA = 3;
	public final int PUSH_TYPE_EXIT = 99;

	private final int PARSE_PUSH_PROC = 1;

	/**
	 * Holds the last split of a message on "│". Each split overwrites it, and generateNotification
	 * reads it later, so a notice's seq in field 0 survives from the handler's split.
	 */
	private String[] asData = null;

	private int mSound;
	private SoundPool mPool;

	/**
	 * Set true once TabControll.instance exists and never set back to false in this class, so it
	 * stays true for the life of this service instance.
	 */
	private boolean isAppExecute = false;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Handle data payload of FCM messages.
		Map<String, String> data = remoteMessage.getData();

		// ChannelIO recognises its own payloads, and those skip both the service-code handling and
		// the receipt report.
		if (ChannelIO.isChannelPushNotification(data)) {
			generateChannelTalkNotification(data);
		} else {
			fnCheckMessageHandler(data);
		}

	}

	/**
	 * The work is posted to the main looper so the branches can touch TabControll and start
	 * activities, since onMessageReceived is called off the main thread.
	 */
	public void fnCheckMessageHandler(Map<String, String> data) {
		(new Handler(Looper.getMainLooper())).post(
				new Runnable() {
					@Override
					public void run() {
						int serviceCode = 0;
						String seq = data.get("seq");
						String service = data.get("service");
						String msg = data.get("msg");
						String useType = data.get("useType");

						try {
							// A missing or non-numeric service throws here and leaves serviceCode
							// at 0, which is PUSH_TYPE_ORDER, and it also skips setting
							// Data.appContext. Example: service "abc" throws NumberFormatException
							// and is then handled as an order push.
							serviceCode = Integer.parseInt(service);

							// 99 matches PUSH_TYPE_EXIT, so the process ends before any receipt
							// report or notification.
							if(serviceCode == 99)
							{
								System.exit(0);
								return;
							}

							// Later intents, startService and the notification title all read
							// Data.appContext.
							Data.appContext = getApplication().getApplicationContext();

						} catch (Exception e) {
						}


						boolean isGeneNotification = true;
						boolean isNotiCommand = true;

						// A live TabControll is taken as the app running, and the order, notice
						// and chat branches then act in-app.
						if(TabControll.instance != null ) isAppExecute = true;

						// The receipt is reported only when READ_PHONE_STATE or (from API 30, as the
						// app asks) READ_PHONE_NUMBERS is granted. Otherwise it is skipped silently.
						if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED
								|| checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PermissionChecker.PERMISSION_GRANTED) {
							fnConfirmPushReceived(seq);
						}


						switch (serviceCode) {
						case PUSH_TYPE_MESSAGE:

							// The expected field layout is: 0 a yyyyMMddHHmmss timestamp, 1 msgNo,
							// 2 an integer level, 3 sender id, 4 sender name, 5 text. Fewer than
							// six fields, or a non-integer field 2, throws out of run().
							asData = msg.split("│");
							ChatMessage cMsg = new ChatMessage();
							SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
							SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat amFormat = new SimpleDateFormat("a h:mm");

							String strP1 = asData[0];

							Date date;
							String dateYear = null;
							String dateTime = null;
							// An unparsable timestamp leaves the date and time empty instead of
							// failing the push. The "a h:mm" format uses the default locale's
							// AM/PM marker.
							try {
								date = dtFormat.parse(strP1);
								dateYear = yearFormat.format(date);
								dateTime = amFormat.format(date);
								cMsg.sendDate = dateYear;
								cMsg.sendTime = dateTime;
							} catch (ParseException e) {
								cMsg.sendDate = "";
								cMsg.sendTime = "";
							}

							cMsg.msgNo = asData[1];
							int nLevel = Integer.parseInt(asData[2]);
							cMsg.senderId = asData[3];
							cMsg.senderName = asData[4];
							cMsg.text = asData[5];

							// The same room is judged by the first reviewList entry, which must
							// exist while the chat screen is active. A match skips the
							// notification and hands the message to ChatMsgSendService.
							if (isAppExecute && Data.initialized && !UserData.getInstance().reviewList.isEmpty()) {
								ChatMessage msgData = (ChatMessage) UserData.getInstance().reviewList.get(0);
								if (msgData.msgNo.equals(asData[1]))
								{
									isGeneNotification = false;
									Log.d("CHAT", "Same Chat Room!!!");

									Intent msgIntent = new Intent(Data.appContext, ChatMsgSendService.class);
									msgIntent.putExtra("ChatMessage", cMsg);
									Data.appContext.startService(msgIntent);
									// This break only leaves the switch. With isGeneNotification
									// false, neither a notification nor a vibration follows.
									break;
								}
							}
							// A message for another room, or one that arrives while the app is not
							// running, keeps both flags true, so a system notification is posted.
							break;
						case PUSH_TYPE_ORDER:
							// With the app running, the order tab is selected, and isNotiCommand
							// false turns generateNotification into a vibration only. Otherwise a
							// notification is posted.
							if(isAppExecute) {
								TabControll.instance.selectTab(0);
								isNotiCommand = false;
								break;
							}

							break;
						case PUSH_TYPE_NOTICE:

							asData = msg.split("│");

							// Fewer than two fields ends the run with no notification, although
							// the receipt was already reported above.
							if(asData.length < 2) return;

							// Field 0 is the notice seq and field 1 is the text shown. asData
							// keeps field 0 for generateNotification's notice case.
							msg = asData[1];

								if(isAppExecute) {
									Intent notificationIntent = new Intent(Data.appContext, NoticeDetail.class);
									notificationIntent.addFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK |
													Intent.FLAG_ACTIVITY_CLEAR_TOP);
									notificationIntent.putExtra("seq", asData[0]);
									// useType "1" selects tab 4 and marks the detail as "other".
									// Any other value, or an empty one, selects tab 3.
									if (!Util.isEmpty(useType)) {
										if ("1".equals(useType)) {
											TabControll.instance.selectTab(4);
											notificationIntent.putExtra("type", "other");
										} else {
											TabControll.instance.selectTab(3);
										}
									} else {
										TabControll.instance.selectTab(3);
									}
									Data.appContext.startActivity(notificationIntent);
									isNotiCommand = false;
									break;
								}

							break;

						default:
							// Unknown codes, including 3, produce no notification and no
							// vibration.
							isGeneNotification = false;
							isNotiCommand = false;
							break;
						}

						if(isGeneNotification)
						{
							Log.d(TAG, "generationNotification call");
							generateNotification(msg, useType, serviceCode, isNotiCommand);
						}
					}
				});

	}

	public void generateChannelTalkNotification(Map<String, String> data) {
		// With a fixed ID, each new Channel Talk notification replaces the previous one, and the
		// PendingIntent request code uses the same value.
		int chatNotiID = 20000001;
		String chatId = data.get("chatId");
		String message = data.get("message");

		// An empty or missing message shows nothing.
		if (Util.isEmpty(message)) return;



		Intent notificationIntent = new Intent(this, NotiEmptyActivity.class);
		notificationIntent.putExtra("isChannelTalk", true);
		notificationIntent.putExtra("chatId", chatId);
		notificationIntent.addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);


		PendingIntent mPendingIntent;
		// From API level S a PendingIntent must declare its mutability, so this one is marked
		// mutable there. Earlier levels pass only FLAG_UPDATE_CURRENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mPendingIntent = PendingIntent.getActivity(this,
					chatNotiID, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			mPendingIntent = PendingIntent.getActivity(this,
					chatNotiID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Posts on channel id "br_massage", which this class never creates. On Android 8 and
		// later, the channel must be registered before the notification can appear.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "br_massage");
		notificationBuilder.setLights(Color.GREEN, 300, 1000);
		notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
		notificationBuilder.setSmallIcon(R.drawable.icon_noti);
		notificationBuilder.setContentTitle("한빛 플랫폼 이용문의");
		notificationBuilder.setContentText(message);
		notificationBuilder.setTicker(message);
		notificationBuilder.setAutoCancel(true);
		long when = System.currentTimeMillis();
		notificationBuilder.setWhen(when);
		notificationBuilder.setContentIntent(mPendingIntent);
		((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(chatNotiID, notificationBuilder.build());
	}

	/**
	 * Posts the system notification for a handled push, or only vibrates when isNotiCommand is
	 * false. For message pushes msg is the raw field string. For notice pushes msg is already the
	 * notice text, and asData still holds the handler's split.
	 */
	public void generateNotification(String msg, String useType, int pushType, boolean isNotiCommand) {
		if(isNotiCommand) {
			String contentText = Data.appContext.getString(R.string.str000232);
			long when = System.currentTimeMillis();
			if(pushType == PUSH_TYPE_MESSAGE)
			{
				asData = msg.split("│");
				// Field 1 (msgNo) must parse as a long, and it seeds the notification ID so each
				// chat message number maps to its own notification.
				when = Long.parseLong(asData[1]);
			}

			// Keeps the ID within int range. For example, 3000000000 exceeds 2147483647, so it
			// becomes 3000000000 % 2147483647 = 852516353, while smaller values are cast as they
			// are. Non-message pushes use the current time, so each gets a fresh ID.
			int notificationID = (int)(when > Integer.MAX_VALUE ? when % Integer.MAX_VALUE : when);

			Intent notificationIntent = new Intent(getApplicationContext(), NotiEmptyActivity.class);
			notificationIntent.putExtra("fcm", true);
			notificationIntent.putExtra("notification_id", notificationID);


			notificationIntent.putExtra("service_code", pushType);

			// These extras tell NotiEmptyActivity which screen to open and which record to show.
			switch (pushType) {
				case 0:
					asData = msg.split("│");
					notificationIntent.putExtra("screen", 0);
					notificationIntent.putExtra("detail_seq", asData[0]);
					break;
				case 1:
					notificationIntent.putExtra("screen", 3);
					// asData[0] here is the notice seq from fnCheckMessageHandler's split, since
					// this case does not split again.
					notificationIntent.putExtra("detail_seq", asData[0]);
					notificationIntent.putExtra("useType", useType);
					break;
				case 2:
					asData = msg.split("│");
					notificationIntent.putExtra("IN_MSG_NO", asData[1]);
					notificationIntent.putExtra("IN_USER_ID", asData[3]);
					notificationIntent.putExtra("IN_USER_NAME", asData[4]);
					break;
				case 3:
					break;

				default:
					break;
			}

			notificationIntent.addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);


			// The notification ID doubles as the request code, so distinct notifications keep
			// distinct extras. FLAG_UPDATE_CURRENT replaces the extras only when two codes
			// collide.
			PendingIntent mPendingIntent = PendingIntent.getActivity(this,
					notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "br_massage");
			notificationBuilder.setLights(Color.GREEN, 300, 1000);
			notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
			notificationBuilder.setSmallIcon(R.drawable.icon_noti);
			notificationBuilder.setContentTitle(contentText);
			// Chat notifications show "sender name : text" from fields 4 and 5, and all other
			// pushes show msg.
			if(pushType == PUSH_TYPE_MESSAGE) {
				notificationBuilder.setContentText(asData[4] + " : " + asData[5]);
				contentText = asData[4] + " : " + asData[5];
				notificationBuilder.setTicker(contentText);
			}else {
				notificationBuilder.setContentText(msg);
				notificationBuilder.setTicker(msg);
			}
			notificationBuilder.setAutoCancel(true);
			// The displayed time is always the current time, even when the ID was derived from
			// msgNo.
			when = System.currentTimeMillis();
			notificationBuilder.setWhen(when);
			notificationBuilder.setContentIntent(mPendingIntent);
			((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationID, notificationBuilder.build());
		}
		else
		{
			// Taken when an in-app branch has already acted on the push.
			ModelUtil.vibrate2(this);
		}
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		// The refreshed token is passed only to ChannelIO here.
		ChannelIO.initPushToken(token);
	}

	/**
	 * A background task for the receipt report. doInBackground passes pushArgs and the first list
	 * element (the seq) to Maneger.PushProc when action is PARSE_PUSH_PROC. Any exception cancels
	 * the task, so onPostExecute's block is skipped.
	 */
	public class Parser extends AsyncTask<List<String>, Void, Void> {
		public int action;
		public int[] pushArgs;

		@Override protected final void onPreExecute()
		{
			if( isCancelled() ) return;
		}
		@Override protected final Void doInBackground(List<String>... params)
		{
			try
			{
				List<String> BuiData = params[0];

				if(action == PARSE_PUSH_PROC) {
					Maneger.getInstance().PushProc(pushArgs, BuiData.get(0));
				}
			} catch (Exception e){ e.toString(); if( !isCancelled() ) cancel( true ); }
			return null;
		}
		@Override public final void onCancelled()
		{
			super.onCancelled();
		}
		@Override protected final void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if( !isCancelled() )
			{
				if(action == PARSE_PUSH_PROC) {
					int comActIdx = pushArgs[0];


				}

			}
		}
	}

	/**
	 * Each call builds a new Parser because an AsyncTask can execute only once. A null seq is
	 * still sent as the single list element.
	 */
	private void fnConfirmPushReceived(String seq)
	{
		List<String> setData = new ArrayList<>();
		setData.add(seq);
		Parser toParser = new Parser();
		toParser.pushArgs = new int[1];
		toParser.action = PARSE_PUSH_PROC;
		// execute returns at once, and doInBackground runs off the main thread.
		toParser.execute(setData);
	}

}
