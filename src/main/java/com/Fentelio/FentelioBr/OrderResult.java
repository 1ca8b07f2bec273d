/*
 * Shows one order's detail screen and carries out the actions a dispatcher can take on it.
 * initViews reads PREV_SCREEN and ORD_NO from the intent and wires one shared clickListener.
 * loadData picks the title from screenMode and calls loadOrderDetail, whose Parser(1) result
 * decides which buttons are shown, calls orderBind to fill the views and starts the one-second
 * timer. Button taps open dialogs with request codes, and onActivityResult turns each result into
 * a Parser task, a Retrofit call or a chat session. State is shared through the UserData singleton
 * and static Data fields, so every handler works on the order most recently loaded there.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.OrderEvent;
import com.Fentelio.comunity.retrofit.Retrofit2ZooClientApi;
import com.Fentelio.comunity.retrofit.dto.OrderEventDto;
import com.Fentelio.comunity.retrofit.dto.ResponseError;
import com.Fentelio.comunity.retrofit.dto.WorkerSupportDto;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.OrderUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.Fentelio.util.crypto.HMACSHA256Cipher;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.Profile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class OrderResult extends BaseActivity {

	// Set by orderBind to a fixed label for two agency IDs, or to the order's companyName
	// otherwise.
	public TextView							companyView;					// 요기/배민

	// Made visible by orderBind only in mode 1 for an order with status "2".
	public LinearLayout						timeLayout;						// 타이머표시 레이아웃
	// Holds the assignment time formatted as "a h:mm", set only in that same mode 1, status "2"
	// case.
	public TextView							timeView;

	// Starts equal to prevScreen and is switched to 1 after allocation (request code 6) or after a
	// successful event or status change, so loadData and the click rules see the new mode.
	public int								screenMode;						// 0접수상세, 1배차상세, 2완료/취소상세
	// Not changed after initViews; onBackPressed hands it back as the PREV_SCREEN result extra.
	public int								prevScreen;						// 이전화면
	// Order number from the ORD_NO extra, used for Parser(1), Parser(3) and the history screen;
	// the other requests read orderDetail.orderNo instead.
	public String							orderNo;

	// Filled by Parser case 3 and listed when the goods button is tapped.
	public final ArrayList<Goods>			goodsList = new ArrayList<Goods>();	// 상품목록

	// Last amount text returned by the fee, fare or support dialogs (request codes 8, 10 and 16);
	// Parser case 9 reads it back when the fee update succeeds.
	public String							amountInput;					// 금액입력
	// Payment split from the payment dialog (request code 9), held here until Parser case 8
	// succeeds and copies it into orderDetail.
	public int								cashAmount, cardAmount, bankAmount, totalAmount;

	// Set before the first Parser(3) starts, so reloading the detail fetches the goods list only
	// once for this activity.
	public boolean							goodsLoaded = false;			// 상품목록
	public static final int ZERO = 0;

	// uptimeMillis of the last accepted click; clickListener ignores taps that come within 500 ms
	// of it.
	public long lastClickTime = 0;

	// Shows a failed order event as a toast. A reason of AUTHORIZATION_DENY gets the fixed
	// rider-changed text, any other reason uses the response message or the default, and null
	// responseData keeps the default. Callers reach it only on failure paths: OrderResult$3 and
	// the two static helpers below.
	public final void showEventResult(final OrderEvent requestEvent, OrderEventDto.ResponseData responseData) {

		String resultMessage = "요청이 실패하였습니다.";

		if(responseData != null) {

			try {

				if("AUTHORIZATION_DENY".equals(responseData.getReason())) {

					resultMessage = "해당 주문의 라이더가 변경되어 요청할 수 없습니다.";

				} else {

					resultMessage = Util.orDefault(responseData.getMessage(), "요청이 실패하였습니다.");

				}
			} catch (Exception ignored) { }

		}

		ModelUtil.showToast(this, resultMessage);

		switch (requestEvent) {

			case CANCEL:
			case DROP_FINISH:
			case PICKUP:
			case ALLOCATE_CANCEL:
		}
	}

	// Sends a status event for the order held in UserData's orderDetail, not for this.orderNo.
	// CANCEL adds the cancel reason CANCEL_BY_ADMIN, and the other three events send only the
	// event. The indicator shown here is hidden by OrderResult$3 in both of its callbacks.
	// OrderResult$3 also receives the event so it can pick the success text.
	public final void requestOrderEvent(final OrderEvent orderEvent) {

		OrderEventDto.Request request = null;

		switch (orderEvent) {

			case ALLOCATE_CANCEL:
			case PICKUP:
			case DROP_FINISH:
				request = OrderEventDto.Request.builder().orderEvent(orderEvent).build();
				break;

			case CANCEL:
				request = OrderEventDto.Request.builder().orderEvent(orderEvent).cancelReason("CANCEL_BY_ADMIN").build();
				break;
		}

		// 프로그레스 표시
		indicator.show();

		// The call is asynchronous, so this method returns at once, and the screen changes only
		// when OrderResult$3 runs.
		Retrofit2ZooClientApi
				.getClient(getApplicationContext())
				.requestOrderStatusEvent(UserData.getInstance().orderDetail.orderNo, request)
				.enqueue(new OrderResult$3(this, orderEvent));
	}

	// 요청 실패 시 실패 결과 표시
	public static void failEventWithMessage(OrderResult activity, OrderEvent event, String message) {

		// Builds a failed ResponseData whose reason is never AUTHORIZATION_DENY, so
		// showEventResult takes its message path and shows the given text.
		OrderEventDto.ResponseData.ResponseDataBuilder builder = OrderEventDto.ResponseData.builder();
		builder.isSuccess(Boolean.FALSE);
		builder.isPossible(Boolean.FALSE);
		builder.reason("EORROR");
		builder.message(message);

		activity.showEventResult(event, builder.build());

	}

	// Turns a parsed HTTP error into a failed ResponseData. When the error has a non-empty
	// message, its errorCode becomes the reason, so an AUTHORIZATION_DENY code still shows the
	// rider-changed text. Otherwise a generic response-error message is used.
	public static void handleEventError(OrderResult activity, OrderEvent event, ResponseError error) {

		if(error != null && !Util.isEmpty(error.getError().getMessage())) {

			OrderEventDto.ResponseData.ResponseDataBuilder builder = OrderEventDto.ResponseData.builder();
			builder.isSuccess(Boolean.FALSE);
			builder.isPossible(Boolean.FALSE);
			builder.reason(error.getError().getErrorCode());
			builder.message(error.getError().getMessage());

			activity.showEventResult(event, builder.build());

		} else {

			OrderEventDto.ResponseData.ResponseDataBuilder builder = OrderEventDto.ResponseData.builder();
			builder.isSuccess(Boolean.FALSE);
			builder.isPossible(Boolean.FALSE);
			builder.reason("ERROR");
			builder.message("요청이 실패하였습니다.[응답 에러]");

			activity.showEventResult(event, builder.build());
		}
	}

	// Sets the layout, reads the starting mode and order number, and attaches clickListener to the
	// action buttons. The amount views, the order edit button and the support button get the
	// listener later, after the order loads, in orderBind, onPostExecute and showSupportButton.
	@Override
	public final void initViews() {
		initActivity(this, R.layout.order_result_activity);

		showBackButton();

		// Both fields start from PREV_SCREEN and default to 0 (reception detail) when the extra is
		// missing.
		prevScreen = screenMode = intent.getIntExtra("PREV_SCREEN", 0);
		orderNo = intent.getStringExtra("ORD_NO");

		Button button = (Button) findViewById( R.id.caller_home_button );	button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.caller_office_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.caller_cell_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.caller_map_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.store_call_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.store_message_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.store_goods_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_cancel_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_drop_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_baecha_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_pick_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_comp_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_message_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_goods_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.card_print_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.card_receipt_button );			button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_pickup_cancel_button );	button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_pickup_off_button );	button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.worker_reattempt_button );		button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.order_history_button );	button.setOnClickListener(clickListener);
		button = (Button) findViewById( R.id.alert_chat_button );	button.setOnClickListener(clickListener);

		timeView = (TextView) findViewById(R.id.alloc_time_text);

		button = (Button) findViewById( R.id.btn_alert_estimate_time );	button.setOnClickListener(clickListener);
		timeLayout = (LinearLayout) findViewById(R.id.order_timer_layout);

		companyView = (TextView) findViewById(R.id.order_company_text);

		// For timeMode 2, orderBind shows remaining minutes instead of elapsed time, so the title
		// is changed to match.
		if(Data.timeMode == 2)
			((TextView) findViewById( R.id.art_worktime_title_textview ))	.setText("남은시간");

		TextView orderTagView = (TextView) findViewById(R.id.tv_order_tag);
	}

	// Sets the title for the current screenMode and reloads the order; mode 0 also hides the
	// allocation info block. In mode 2 the title follows the status already held in UserData's
	// orderDetail, read before the new fetch: "3" for complete, "9" for cancelled, anything else
	// for other. Any screenMode other than 0, 1 or 2 does nothing.
	@Override
	public final void loadData() {

		switch( screenMode ) {

			case 0:		//접수상세

				this.setTitleText("접수상세" );
				loadOrderDetail();

				((LinearLayout) findViewById( R.id.alloc_info_layout )).setVisibility( View.GONE );		//배차정보
				break;
			case 1:		//배차상세
			case 2:		//완료상세
				if( screenMode == 1 ) 		this.setTitleText("배차상세" );
				else {
					if(UserData.getInstance().orderDetail.status.equals("3")){
						this.setTitleText("완료상세" );
					}else if(UserData.getInstance().orderDetail.status.equals("9")){
						this.setTitleText("취소상세" );
					}else{
						this.setTitleText("기타상세" );
					}
					// Stops any pending tick; onPostExecute will not restart it because it skips
					// mode 2.
					timerHandler.removeMessages(1);
				}

				loadOrderDetail();
				break;
		}

	}


	// Starts Parser(1) for this.orderNo. On success its onPostExecute sets the buttons and views,
	// and the first time it also chains Parser(3) for the goods list.
	@SuppressWarnings("deprecation")
	public final void loadOrderDetail() {
		ArrayList<String> list = new ArrayList<String>();
		list.add( orderNo );

		new Parser(1).execute(list);
	}

	// Message 1 ticks once a second. It schedules the next tick first, then shows elapsedSeconds
	// and increments it in orderDetail. Parser(1) starts it for a live order; removeMessages(1) in
	// loadData and onDestroy stops the loop.
	public final Handler timerHandler = new Handler() {
		@Override
		public final void handleMessage(Message m){

			if(m.what == 1){
				// Rescheduling first keeps the one-second rhythm, and removeMessages(1) cancels
				// exactly this pending message.
				timerHandler.sendEmptyMessageDelayed(1, 1000);

				((TextView) findViewById(R.id.view_alloc_timer)).setText( Util.formatDuration( UserData.getInstance().orderDetail.elapsedSeconds  ));
				// Past 360 seconds (six minutes) the timer text turns red. This handler does not
				// turn it back to black; orderBind does that on the next load.
				if(UserData.getInstance().orderDetail.elapsedSeconds > 360){
					((TextView) findViewById(R.id.view_alloc_timer)).setTextColor(Color.RED);
				}

				// The count lives in the shared orderDetail rather than on this screen, so
				// orderBind and the next tick both read the incremented value.
				UserData.getInstance().orderDetail.elapsedSeconds = UserData.getInstance().orderDetail.elapsedSeconds+1;

			}
		}
	};

	// Runs one Maneger request off the UI thread, chosen by parserCode, and handles its result
	// back on the UI thread. The order of the params list must match the matching Maneger call.
	// resultCode[0] and data are written by Maneger and read in onPostExecute, where each case
	// treats resultCode[0] == 1 as success. An exception in the background cancels the task.
	public class Parser extends AsyncTask<List<String>, Void, Void> {
		/**
		 * Selects both the Maneger call in doInBackground and the result handling in
		 * onPostExecute; the cases cover values 1 to 11.
		 */
		public final int parserCode;
		/**
		 * A one-element array, so the Maneger call can write the status back through the
		 * reference.
		 */
		public final int[] resultCode = new int[1];
		public String errorMsg;
		/**
		 * String fields returned by Maneger, read by position in each case. For example, case 6
		 * reads a count followed by title and code pairs.
		 */
		public String[] data;

		public Parser(int code) {
			parserCode = code;
		}

		/**
		 * The indicator shown here is hidden in onPostExecute or onCancelled, whichever runs.
		 */
		@Override
		public final void onPreExecute() {
			if(isCancelled()) return;
			indicator.show();
		}

		@Override
		public final Void doInBackground(List<String> ...params) {

			try {
				// Only the first list passed to execute is used, and each case reads fixed
				// positions, so a list that is too short throws and cancels the task.
				switch( parserCode ) {
					case 1:	data = Maneger.getInstance().OrderDetail(resultCode, (String) params[0].get(0) );	break;	// 주문정보확인
					case 2:	data = Maneger.getInstance().OrderStatusUpdate(resultCode, (String) params[0].get(0), ((String) params[0].get(1)) );	break;	// 주문상태변경

					case 3:	data = Maneger.getInstance().GetOrderGoodsList(resultCode, (String) params[0].get(0) );	break;	// 주문상품
					case 4:	data = Maneger.getInstance().StoreSendMsg(resultCode, (String) params[0].get(0), (String) params[0].get(1) );	break;	// 가맹점 메시지 발송
					case 5:	data = Maneger.getInstance().SendCashPut(resultCode, (String) params[0].get(0), (String) params[0].get(1), (String) params[0].get(2) );	break;	// 가맹점에 현금 출금
					case 6:	data = Maneger.getInstance().SendCashList(resultCode, (String) params[0].get(0) );	break;	// 출금 상품 확인

					case 7:	data = Maneger.getInstance().SendMessage(resultCode, params[0].get(0), params[0].get(1), params[0].get(2), params[0].get(3) );	break;		// 메시지 발송

					// Codes 8 and 9 make the same 18-field OrderUpdateMaster call. They differ
					// only in what onPostExecute applies: the payment split for 8, the delivery
					// fee for 9.
					case 8:
					case 9:
						data = Maneger.getInstance().OrderUpdateMaster( resultCode,
								params[0].get(0), params[0].get(1), params[0].get(2), params[0].get(3),
								params[0].get(4), params[0].get(5), params[0].get(6), params[0].get(7),
								params[0].get(8), params[0].get(9), params[0].get(10), params[0].get(11),
								params[0].get(12), params[0].get(13), params[0].get(14), params[0].get(15),
								params[0].get(16), params[0].get(17) );	break;

					case 10:
						data = Maneger.getInstance().OrderUpdateQuick(resultCode, params[0].get(0), params[0].get(1), params[0].get(2), params[0].get(3), params[0].get(4) );	break;		// 주문 내용 수정

					case 11: data = Maneger.getInstance().modPickUpEstimatedTime(resultCode, (String) params[0].get(0), (String) params[0].get(1)); break;	// 픽업예정시간 수정
				}
			}
			catch(Exception e){
				// Keeps the exception text, then cancel(true) makes AsyncTask call onCancelled
				// instead of onPostExecute.
				this.errorMsg = e.toString();
				this.cancel(true);
			}
			return null;
		}

		@Override
		public final void onCancelled() {
			super.onCancelled();
			// 프로그레스 숨김
			if( indicator != null && indicator.showing )	indicator.hide();
			Intent intent = new Intent(currentActivity, AlertActivity.class);
			intent.putExtra( "requestCode", 1 );
			intent.putExtra( "message", currentActivity.getText(R.string.server_error) );
			startActivity( intent );
		}

		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 프로그레스 숨김
			if( indicator  != null && indicator.showing)	indicator.hide();
			if(!isCancelled()) {
				switch( parserCode ) {
					// Order detail loaded. The block first hides every action button and both
					// button layouts, then shows again only those allowed by the mode, status,
					// permissions and partner. This way the visible set depends on the fresh
					// orderDetail and not on an earlier load.
					case 1:
						if( resultCode[0] == 1 ) {
							((LinearLayout)findViewById( R.id.go_time_layout )).setVisibility( View.GONE );
							((LinearLayout) findViewById( R.id.cont_button_layout )).setVisibility( View.GONE );

							((Button) findViewById( R.id.worker_cancel_button )).setVisibility( View.GONE );		//	배차취소
							((Button) findViewById( R.id.worker_pickup_cancel_button )).setVisibility( View.GONE );		//	주문취소
							((Button) findViewById( R.id.worker_baecha_button )).setVisibility( View.GONE );		//	배차
							((Button) findViewById( R.id.worker_pick_button )).setVisibility( View.GONE );			//	픽업
							((Button) findViewById( R.id.worker_drop_button )).setVisibility( View.GONE );	//드롭
							((Button) findViewById( R.id.worker_goods_button )).setVisibility( View.GONE );			//	송금목록
							((Button) findViewById( R.id.worker_comp_button )).setVisibility( View.GONE );
							((Button) findViewById( R.id.card_print_button )).setVisibility( View.GONE );
							((Button) findViewById( R.id.card_receipt_button )).setVisibility( View.GONE );		//	카드 영수증
							((Button) findViewById( R.id.worker_pickup_off_button )).setVisibility( View.GONE );
							((Button) findViewById( R.id.worker_reattempt_button )).setVisibility( View.GONE );

							// The chat button is shown only for hqCode H0095 or H0199. It is not
							// in the hide list above, so once shown it stays visible across
							// reloads.
							if(UserData.getInstance().orderDetail.hqCode != null && ("H0095".equals(UserData.getInstance().orderDetail.hqCode) || "H0199".equals(UserData.getInstance().orderDetail.hqCode)) ) {
								((Button) findViewById(R.id.alert_chat_button)).setVisibility(View.VISIBLE);
							}

							// editable comes from the loaded order and gates most of the edit and
							// cancel buttons below.
							boolean editable = UserData.getInstance().orderDetail.editable;

							// The order edit button is offered for every partner except G010; like
							// the chat button, the hide list above does not reset it.
							if (!"G010".equals(UserData.getInstance().orderDetail.partnerCode)) {
								((Button) findViewById( R.id.amt_change_button )).setVisibility( View.VISIBLE );
								((Button) findViewById( R.id.amt_change_button )).setOnClickListener(clickListener);
							}

							switch( screenMode ) {

								// Reception detail. Allocation needs dispatchAuth; order cancel
								// needs status "1" or "6", editable and a partner other than G010;
								// the pickup-off button needs status "6" and editable.
								case 0:										// 접수상세

									// dispatchAuth gates every allocate and allocation-cancel button on
									// this screen.
									if( UserData.getInstance().dispatchAuth ) {
										((Button) findViewById( R.id.worker_baecha_button )).setVisibility( View.VISIBLE );		//	배차
									}

									// A phone number containing "***" hides the customer call
									// button.
									if( UserData.getInstance().orderDetail.phoneNumber.contains("***") ) {
										((Button) findViewById( R.id.caller_home_button )).setVisibility( View.GONE );		//	집전화
									}

									((LinearLayout)findViewById( R.id.go_time_layout )).setVisibility( View.VISIBLE );

									if( ("1".equals(UserData.getInstance().orderDetail.status) || "6".equals(UserData.getInstance().orderDetail.status)) && editable
											&& !"G010".equals(UserData.getInstance().orderDetail.partnerCode) ) {
										((Button) findViewById( R.id.worker_pickup_cancel_button )).setVisibility( View.VISIBLE );
									}

									if( "6".equals(UserData.getInstance().orderDetail.status) && editable ) {
										((Button) findViewById( R.id.worker_pickup_off_button )).setVisibility( View.VISIBLE );
									}

									// The support button rules are in showSupportButton; it is
									// called for modes 0 and 1 but not for mode 2.
									showSupportButton();

									break;

								// Allocation and completed detail share the remittance,
								// call-button and cancel rules that follow; the mode-specific
								// buttons come in between.
								case 1:										// 배차상세
								case 2:										// 완료상세

									// The remittance list needs both editable and sendCashListAuth.
									if( editable && UserData.getInstance().sendCashListAuth) {
										((Button) findViewById ( R.id.worker_goods_button )).setVisibility( View.VISIBLE );
									}

									if( UserData.getInstance().orderDetail.phoneNumber.contains("***") ) {
										((Button) findViewById( R.id.caller_home_button )).setVisibility( View.GONE );				//	집전화
									}

									if( screenMode == 1 ){

										// Allocation in mode 1 needs user level 30 or higher,
										// orderType other than "1", dispatchAuth, and no card approval
										// number yet.
										if( UserData.getInstance().userLevel >= 30 && !UserData.getInstance().orderDetail.orderType.equals("1")
												&& UserData.getInstance().dispatchAuth && Util.isEmpty(UserData.getInstance().orderDetail.cardApprovalNo)) {

											((Button) findViewById( R.id.worker_baecha_button )).setVisibility( View.VISIBLE );		//	배차
										}
										((LinearLayout) findViewById( R.id.go_time_layout )).setVisibility( View.VISIBLE );

										showSupportButton();

									} else if( screenMode == 2 ) {

										// In mode 2, an editable status "3" order gets the time
										// layout, and an editable status "9" order gets the
										// reattempt button unless the partner is G000 or G010.
										if(editable && UserData.getInstance().orderDetail.status.equals("3")){
										((LinearLayout) findViewById( R.id.go_time_layout )).setVisibility( View.VISIBLE );
										}
										if(editable && UserData.getInstance().orderDetail.status.equals("9")){
										if (!"G000".equals(UserData.getInstance().orderDetail.partnerCode) && !"G010".equals(UserData.getInstance().orderDetail.partnerCode)){
											((Button) findViewById( R.id.worker_reattempt_button )).setVisibility( View.VISIBLE );
										}}

										// For status "3" the complete time, and for "8" or "9" the
										// cancel time, is checked with Util.isExpired; when it is
										// expired, the customer call and map buttons are hidden.
										if( "3".equalsIgnoreCase(UserData.getInstance().orderDetail.status) ) {
											if(Util.isExpired(UserData.getInstance().orderDetail.completeTime)){
												((Button) findViewById( R.id.caller_home_button )).setVisibility( View.GONE );		//	집전화
												((Button) findViewById( R.id.caller_map_button )).setVisibility( View.GONE );		//	지도
											}
										} else if( ("8".equalsIgnoreCase(UserData.getInstance().orderDetail.status) || "9".equalsIgnoreCase(UserData.getInstance().orderDetail.status))
												&& Util.isExpired(UserData.getInstance().orderDetail.cancelTime) ) {
											((Button) findViewById( R.id.caller_home_button )).setVisibility( View.GONE );		//	집전화
											((Button) findViewById( R.id.caller_map_button )).setVisibility( View.GONE );		//	지도
										}
									}

									((LinearLayout) findViewById( R.id.cont_button_layout )).setVisibility( View.VISIBLE );

									// Status "3" allows order cancel on editable orders from
									// partners other than G010. Statuses "2", "4" and "13" also
									// allow allocation cancel with dispatchAuth, and show the drop
									// button for "13" or the pickup button for the other two.
									if( UserData.getInstance().orderDetail.status.equals("3") ) {
										if( editable && !"G010".equals(UserData.getInstance().orderDetail.partnerCode) ) {
											((Button) findViewById( R.id.worker_pickup_cancel_button )).setVisibility( View.VISIBLE );
										}

									} else if( UserData.getInstance().orderDetail.status.equals("2") || UserData.getInstance().orderDetail.status.equals("4") || UserData.getInstance().orderDetail.status.equals("13")) {
										if( UserData.getInstance().dispatchAuth ) {
											((Button) findViewById( R.id.worker_cancel_button )).setVisibility( View.VISIBLE );		// 배차 취소
										}

										if( editable && !"G010".equals(UserData.getInstance().orderDetail.partnerCode) ) {
											((Button) findViewById( R.id.worker_pickup_cancel_button )).setVisibility( View.VISIBLE );
										}
										if (UserData.getInstance().orderDetail.status.equals("13")) {
											// For status "13", partner G010 with liquorYn "Y" gets
											// no drop button.
											if( "G010".equals(UserData.getInstance().orderDetail.partnerCode) && "Y".equals(UserData.getInstance().orderDetail.liquorYn) ) {
												((Button) findViewById(R.id.worker_drop_button)).setVisibility(View.GONE);
											} else {
												((Button) findViewById(R.id.worker_drop_button)).setVisibility(View.VISIBLE);            //	드롭
											}
										} else {
											((Button) findViewById(R.id.worker_pick_button)).setVisibility(View.VISIBLE);            //	픽업
										}
									}

									// The card receipt button needs a card approval number on an
									// editable order.
									if( editable && !Util.isEmpty( UserData.getInstance().orderDetail.cardApprovalNo ) ) {
										 ((Button) findViewById( R.id.card_receipt_button )).setVisibility( View.VISIBLE );		//	카드 영수증
									}

									break;
							}

							// orderBind fills every text view from orderDetail once the buttons
							// are set, and runs on each successful load.
							orderBind(OrderResult.this);
							// A live order's elapsed time ticks once a second from here.
							if( screenMode != 2 && Data.timeMode != 2 ) {
								// Removing first keeps exactly one pending tick, so repeated loads
								// do not make the timer run faster.
								timerHandler.removeMessages(1);
								timerHandler.sendEmptyMessage(1);
							}

							if( !goodsLoaded ) {
								goodsLoaded = true;
								ArrayList<String> list = new ArrayList<String>();
								list.add( orderNo );
								new Parser(3).execute(list);
							}
						}
						else {	// 실패
							// The failure alert is started for a result with request code 1, so
							// confirming it finishes this screen through onActivityResult.
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra( "requestCode", 1 );
							intent.putExtra( "message", Data.serverMessage );
							startActivityForResult( intent, 1 );
						}

						break;
					// Status change sent by request codes 14 and 15. The server message is shown
					// either way. On success screenMode becomes 1 and onBackPressed closes the
					// screen, reporting prevScreen.
					case 2:
						if( resultCode[0] == 1 ) {

							ModelUtil.showToast(currentActivity, Data.serverMessage);
							screenMode = 1;
							onBackPressed();

						} else {
							ModelUtil.showToast(currentActivity, Data.serverMessage);
						}
						break;
					// Rebuilds goodsList from UserData's settingsMap rather than from data, so the
					// goods arrive through UserData.
					case 3:		// 상품데이터 확인
						if( resultCode[0] == 1 ) {

							goodsList.clear();
							Goods goods1;
							for (String str : (Set<String>) UserData.getInstance().settingsMap.keySet()) {

								Goods goods2 = (Goods) UserData.getInstance().settingsMap.get(str);

								// Entries that lack a price or a quantity are left out of the list
								// the goods button shows.
								if(Util.isEmpty(goods2.price) || Util.isEmpty(goods2.quantity)){
									continue;
								}

								goods1  = new Goods();
								goods1.goodsCode = goods2.goodsCode;
								goods1.goodsName = goods2.goodsName;
								goods1.price = goods2.price;
								goods1.quantity = goods2.quantity;
								goods1.optionText = "";
								goods1.goodsType = goods2.goodsType;

								goodsList.add(goods2);
							}
						}
						break;
					// For both the store message (case 4) and the cash payout (case 5), success
					// and failure alike show the server message as a toast.
					case 4:	// 가맹점 메시지
						if( resultCode[0] == 1 ) {
							ModelUtil.showToast(currentActivity, Data.serverMessage);

						} else {
							ModelUtil.showToast(currentActivity, Data.serverMessage);
						}
						break;
					case 5:	// 가맹점 현금출금
						if( resultCode[0] == 1 ) {
							ModelUtil.showToast(currentActivity, Data.serverMessage);
						} else {
							ModelUtil.showToast(currentActivity, Data.serverMessage);
						}
						break;
					// data[0] is the item count, and each item then takes two slots, title then
					// code. So k runs 1 and 2 for the first item, 3 and 4 for the second, and a
					// count of 2 needs at least 5 entries. The list opens with request code 3,
					// whose result sends cash to the chosen item's code.
					case 6:	// 송금 목록 확인
						if( resultCode[0] == 1 ) {
							Data.listCount = Util.parseIntSafe(data[0]);
							UserData.getInstance().listItems.clear();
							int k=1;
							for( int i = 0; i < Data.listCount; i++ ) {
								AlertList list = new AlertList(0);
								list.type = 1;
								list.title = data[k++];
								list.code = data[k++];
								UserData.getInstance().listItems.add( list );
							}
							Intent intent = new Intent( currentActivity, AlertListActivity.class );
							intent.putExtra( "requestCode", 3 );
							intent.putExtra( "title", "송금 목록" );
							startActivityForResult(intent, 3 );
						} else {
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra( "requestCode", 1 );
							intent.putExtra( "message", Data.serverMessage );
							startActivity( intent );
						}
						break;

					// Both outcomes show the server message in an alert.
					case 7:		// 메시지 발송 결과
						if( resultCode[0] == 1 ) {
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra( "requestCode", 1 );
							intent.putExtra( "message", Data.serverMessage );
							startActivity( intent );
						}else{
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra( "requestCode", 1 );
							intent.putExtra( "message", Data.serverMessage );
							startActivity( intent );
						}
						break;

					// Payment split saved. The amounts from dialog 9 are copied into orderDetail,
					// with bankAmount stored as prepaidAmount and the sum stored as goodsAmount.
					// The cash, card and prepaid line is then redrawn the way orderBind draws it.
					// A failed result leaves orderDetail unchanged and shows nothing.
					case 8:
						if( resultCode[0] == 1 ) {

							UserData.getInstance().orderDetail.cashAmount = cashAmount;
							UserData.getInstance().orderDetail.cardAmount = cardAmount;
							UserData.getInstance().orderDetail.prepaidAmount = bankAmount;
							UserData.getInstance().orderDetail.goodsAmount = totalAmount+"";

							// When all five amounts are zero, only the cash line is shown.
							if( UserData.getInstance().orderDetail.cashAmount == 0 && UserData.getInstance().orderDetail.cardAmount == 0 && UserData.getInstance().orderDetail.promotionSupportAmount == 0 &&
									UserData.getInstance().orderDetail.otherAmount == 0 && UserData.getInstance().orderDetail.prepaidAmount == 0) {

								((TextView) findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "현금:" + Util.formatThousands(UserData.getInstance().orderDetail.cashAmount+"") + "원" );
							} else {
								if ("02".equals(UserData.getInstance().orderDetail.payTypeCd) || "05".equals(UserData.getInstance().orderDetail.payTypeCd)) {		// 선결제인 경우
									((TextView) findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "선결제:" + Util.formatThousands(UserData.getInstance().orderDetail.prepaidAmount+"") + "원" );
								} else {
									((TextView) findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "현금:" + Util.formatThousands(UserData.getInstance().orderDetail.cashAmount+"") + "원"
											+ "/카드:" + Util.formatThousands(UserData.getInstance().orderDetail.cardAmount+"") + "원"
											+ "/선결제:" + Util.formatThousands(UserData.getInstance().orderDetail.prepaidAmount+"") + "원" );
								}
							}

							((TextView) findViewById( R.id.total_amount_view )).setText( Util.formatWon(UserData.getInstance().orderDetail.goodsAmount) );

							ModelUtil.showToast(currentActivity, "정상 처리 되었습니다.");

						}
						break;

					case 9:
						if( resultCode[0] == 1 ) {

							// The fee change is applied only when a dialog has set amountInput;
							// data[0] carries the message shown in the toast.
							if( amountInput != null ) {

								Data.serverMessage = data[0];
								// New fee = entered amount + additional charge + worker support +
								// promotion support. For example, 3000 + 500 + 1000 + 0 = 4500 is
								// stored as deliveryFee. The view also adds the
								// allocation-cancel penalty, as orderBind does.
								int orderCharge = Util.parseIntSafe(amountInput) + UserData.getInstance().orderDetail.additionalCharge + UserData.getInstance().orderDetail.workerSupportAmount + UserData.getInstance().orderDetail.promotionSupportAmount;
								UserData.getInstance().orderDetail.deliveryFee = "" + orderCharge;

								((TextView) findViewById( R.id.delivery_amount_view )).setText( Util.formatWon("" + (Util.parseIntSafe(UserData.getInstance().orderDetail.deliveryFee) + UserData.getInstance().orderDetail.allocCancelPenalty)) );

								ModelUtil.showToast(currentActivity, Data.serverMessage);
							}
						}
						break;

					// Fare edit result: data[0] is the message, data[1] the distance and data[2]
					// the new service money. The service money replaces the delivery amount text
					// but is not stored into deliveryFee.
					case 10:
						if( resultCode[0] == 1 ) {

							Data.serverMessage = data[0];
							UserData.getInstance().orderDetail.distance = Util.parseIntSafe(data[1]);

							ModelUtil.showToast(currentActivity, Data.serverMessage);

							UserData.getInstance().orderDetail.serviceMoney = data[2];
							((TextView) findViewById( R.id.delivery_amount_view )).setText( Util.formatWon( UserData.getInstance().orderDetail.serviceMoney ) );
						}
						break;

					// Pickup estimate changed. loadData reloads the order so the new time shows,
					// then the server message appears in an alert; a failure shows only the alert.
					case 11: {	// 픽업예정시간 수정
						if(resultCode[0] == 1){

							loadData();

							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							intent.putExtra("message", Data.serverMessage);
							startActivity(intent);
						}else
						{
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							intent.putExtra("message", Data.serverMessage);
							startActivity(intent);
						}
					} break;
				}
			} else {	// 통신오류
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra( "requestCode", 1 );
				intent.putExtra( "message", errorMsg );
				startActivity(intent );
			}
		}
	}

	// 주문정보 표시
	public static void orderBind(OrderResult result) {

		// 가맹점명
		if( "00001".equals(UserData.getInstance().orderDetail.orderAgencyId)) {		// 요기
			// orderBind writes every order text view from UserData's orderDetail and is called
			// after each successful detail load. Agency IDs 00001 and 00002 get fixed labels, and
			// any other agency shows companyName.
			result.companyView.setText("요기배달");
		} else if( "00002".equals(UserData.getInstance().orderDetail.orderAgencyId)) {	// 배민
			result.companyView.setText("배민배달");
		} else {
			result.companyView.setText(UserData.getInstance().orderDetail.companyName);
		}

		TextView orderTagView = (TextView) result.findViewById(R.id.tv_bc_order_status);
		// Orders with liquorYn "Y" get the liquor label, drawn in red.
		orderTagView.setText(!Util.isEmpty(UserData.getInstance().orderDetail.liquorYn) && "Y".equals(UserData.getInstance().orderDetail.liquorYn) ? "주류배달" : "배달");
		if("Y".equals(UserData.getInstance().orderDetail.liquorYn)) {
			((TextView) result.findViewById(R.id.tv_bc_order_status)).setTextColor(Color.RED);
		}

		((TextView) result.findViewById( R.id.company_daily_number_view )).setText(UserData.getInstance().orderDetail.todayNo);
		((TextView) result.findViewById( R.id.delivery_amount_view )).setOnClickListener(result.clickListener);						// 대행료 수정
		// For example, a deliveryFee of "4000" plus a penalty of 500 shows 4500.
		int orderCharge = Util.parseIntSafe(UserData.getInstance().orderDetail.deliveryFee) + UserData.getInstance().orderDetail.allocCancelPenalty;	// 대행료 + 배차취소 패널티
		((TextView) result.findViewById( R.id.delivery_amount_view )).setText(Util.formatWon("" + orderCharge) );
		// Only types 1 and 2 index paymentTypes (type 2 uses index 1). Any other value shows
		// "미설정".
		int deliveryPayType = UserData.getInstance().orderDetail.deliveryPayType;
		((TextView) result.findViewById( R.id.payment_type_view )).setText(deliveryPayType >= 1 && deliveryPayType <= 2 ? OrderUtil.paymentTypes[deliveryPayType - 1] : "미설정");				// 결제타입

		// Delivery pay type 2 draws the fee and the payment type in red; any other type draws them
		// in black.
		if( UserData.getInstance().orderDetail.deliveryPayType == 2) {
			((TextView) result.findViewById( R.id.delivery_amount_view )).setTextColor( Color.RED );
			((TextView) result.findViewById( R.id.payment_type_view )).setTextColor( Color.RED );
		} else {
			((TextView) result.findViewById( R.id.delivery_amount_view )).setTextColor( result.getResources().getColor(R.color.black) );
			((TextView) result.findViewById( R.id.payment_type_view )).setTextColor( result.getResources().getColor(R.color.black) );
		}
		((TextView) result.findViewById( R.id.count_amount_view )).setText(UserData.getInstance().orderDetail.countAmount);
		((TextView) result.findViewById( R.id.as_number_view )).setText(Util.formatPhone(UserData.getInstance().orderDetail.phoneNumber));

		((TextView) result.findViewById( R.id.rider_number_view )).setText(Util.formatPhone(UserData.getInstance().orderDetail.riderTel));

		((TextView) result.findViewById( R.id.company_name_view )).setText(UserData.getInstance().orderDetail.pickupAddr1);
		((TextView) result.findViewById( R.id.start_address_view )).setText(UserData.getInstance().orderDetail.customerAddress);
		((TextView) result.findViewById( R.id.distance_view )).setText(UserData.getInstance().orderDetail.distance + "km");
		((TextView) result.findViewById( R.id.store_name_view )).setText(UserData.getInstance().orderDetail.storeName);

		((TextView) result.findViewById( R.id.total_amount_view )).setText( Util.formatWon( UserData.getInstance().orderDetail.goodsAmount ) );

		((TextView) result.findViewById( R.id.total_amount_view )).setOnClickListener( result.clickListener );		// 결제금액 수정

		// Outside the prepaid codes "02" and "05", the goods payment type and its color follow the
		// same 1 to 2 mapping and red rule as the delivery pay type. Prepaid orders show "선"
		// instead.
		if( !"02".equals(UserData.getInstance().orderDetail.payTypeCd) && !"05".equals(UserData.getInstance().orderDetail.payTypeCd)) {
			int goodsPayType = UserData.getInstance().orderDetail.goodsPayType;
			((TextView) result.findViewById( R.id.count_amount_layout )).setText(goodsPayType >= 1 && goodsPayType <= 2 ? OrderUtil.paymentTypes[goodsPayType - 1] : "미설정");
			if( UserData.getInstance().orderDetail.goodsPayType == 2) {
				( (TextView) result.findViewById( R.id.total_amount_view )).setTextColor( Color.RED );
				((TextView) result.findViewById( R.id.count_amount_layout )).setTextColor( Color.RED );
			} else {
				( (TextView) result.findViewById( R.id.total_amount_view )).setTextColor( result.getResources().getColor(R.color.black) );
				((TextView) result.findViewById( R.id.count_amount_layout )).setTextColor( result.getResources().getColor(R.color.black) );
			}
		} else {		// 선결제인 경우
			((TextView) result.findViewById( R.id.count_amount_layout )).setText("선");
		}

		// The same three-way cash line as Parser case 8: all amounts zero, a non-prepaid split, or
		// prepaid only.
		if( UserData.getInstance().orderDetail.cashAmount == 0 && UserData.getInstance().orderDetail.cardAmount == 0 && UserData.getInstance().orderDetail.promotionSupportAmount == 0 &&
				UserData.getInstance().orderDetail.otherAmount == 0 && UserData.getInstance().orderDetail.prepaidAmount == 0) {

			((TextView) result.findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "현금:" + Util.formatThousands(UserData.getInstance().orderDetail.cashAmount+"") + "원" );
		} else if (!"02".equals(UserData.getInstance().orderDetail.payTypeCd) && !"05".equals(UserData.getInstance().orderDetail.payTypeCd)) {
			((TextView) result.findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "현금:" + Util.formatThousands(UserData.getInstance().orderDetail.cashAmount+"") + "원"
					+ "/카드:" + Util.formatThousands(UserData.getInstance().orderDetail.cardAmount+"") + "원"
					+ "/선결제:" + Util.formatThousands(UserData.getInstance().orderDetail.prepaidAmount+"") + "원" );
		} else {		// 선결제인 경우
			((TextView) result.findViewById( R.id.info_cash_bank_etc_amount_view )).setText( "선결제:" + Util.formatThousands(UserData.getInstance().orderDetail.prepaidAmount+"") + "원" );
		}

		if(Data.timeMode == 2){
			// 남은시간 표시
			try {
				// Remaining minutes = cookTimeMinutes − whole elapsed minutes. For example, 30 −
				// 725/60 (12) = 18. The value turns red below 6 and can go negative.
				int elapsedMinutes = UserData.getInstance().orderDetail.elapsedSeconds / 60;
				int remainMinutes = UserData.getInstance().orderDetail.cookTimeMinutes - elapsedMinutes;
				((TextView) result.findViewById(R.id.view_alloc_timer)).setText( remainMinutes + "분" );
				if(remainMinutes < 6){
					((TextView) result.findViewById(R.id.view_alloc_timer)).setTextColor(Color.RED);
				}else{
					((TextView) result.findViewById(R.id.view_alloc_timer)).setTextColor( result.getResources().getColor(R.color.black) );
				}
			} catch (Exception ignored) { }
		}else{
			// 경과시간, 완료된 주문은 완료 소요시간 표시
			String timeText = Util.formatDuration(UserData.getInstance().orderDetail.elapsedSeconds);
			// A positive completedSeconds replaces the elapsed time, so a finished order shows its
			// total duration. The red threshold below still uses elapsedSeconds over 360.
			if(Util.parseIntSafe(UserData.getInstance().orderDetail.completedSeconds) > 0 ) {
				timeText = Util.formatDuration(Util.parseIntSafe(UserData.getInstance().orderDetail.completedSeconds));
			}
			((TextView) result.findViewById(R.id.view_alloc_timer)).setText( timeText );

			if(UserData.getInstance().orderDetail.elapsedSeconds > 6*60 ) {
				((TextView) result.findViewById(R.id.view_alloc_timer)).setTextColor(Color.RED);
			}else{
				((TextView) result.findViewById(R.id.view_alloc_timer)).setTextColor( result.getResources().getColor(R.color.black) );
			}
		}

		((TextView) result.findViewById( R.id.remaining_time_view )).setText(UserData.getInstance().orderDetail.cookTimeMinutes+"분");		// 남은시간
		((TextView) result.findViewById( R.id.arrive_time_view )).setText(UserData.getInstance().orderDetail.arriveSeconds/60 +"분");		// 도착시간
		((TextView) result.findViewById( R.id.hand_time_view )).setText(UserData.getInstance().orderDetail.handSeconds/60  +"분");			// 전달시간

		// Each timestamp line is added only when its formatted value is non-empty, and each ends
		// with a newline. The penalty and support texts that follow have no separator between
		// them.
		String allocTime = Util.formatDateTime(UserData.getInstance().orderDetail.assignTime);
		String pickupTime = Util.formatDateTime(UserData.getInstance().orderDetail.pickupTime);
		String completeTime = Util.formatDateTime(UserData.getInstance().orderDetail.completeTime);
		String cancelTime = Util.formatDateTime(UserData.getInstance().orderDetail.cancelTime);
		String tempStr = "";
		if(!Util.isEmpty( allocTime )) {
			tempStr += "배차시간> "+ allocTime +"\n";
		}
		if(!Util.isEmpty( pickupTime )) {
			tempStr += "픽업시간> "+ pickupTime +"\n";
		}
		if(!Util.isEmpty( completeTime )) {
			tempStr += "완료시간> "+ completeTime +"\n";
		}
		if(!Util.isEmpty( cancelTime )) {
			tempStr += "취소시간> "+ cancelTime +"\n";
		}

		// 배차취소 패널티 금액 표시
		if( UserData.getInstance().orderDetail.allocCancelPenalty > 0 ) {
			tempStr += "배차취소패널티 " + UserData.getInstance().orderDetail.allocCancelCount + "건>" + Util.formatWon("" + UserData.getInstance().orderDetail.allocCancelPenalty);
		}

		// 라이더 지원금 표시
		if( UserData.getInstance().orderDetail.workerSupportAmount > 0 ) {
			tempStr += "라이더지원금 " + Util.formatWon("" + UserData.getInstance().orderDetail.workerSupportAmount);
		}

		// 배달 접수/배차/완료 시간
		TextView v = (TextView) result.findViewById( R.id.order_timeinfo_textview );
		v.setText( UserData.getInstance().orderDetail.goodsText+"\n"+tempStr );

		// orderType "3" hides the option charge layout.
		if( UserData.getInstance().orderDetail.orderType.equals("3") ) {

			((LinearLayout) result.findViewById( R.id.v_option_charge_layout )).setVisibility(View.GONE);
		}

		// The timer block shows only in mode 1 for status "2". assignTime is parsed as
		// yyyyMMddHHmmss and shown as am/pm hour and minutes; a parse failure leaves the text
		// empty.
		if( result.screenMode == 1 && UserData.getInstance().orderDetail.status.equals("2") ) {

			// 타이머
			result.timeLayout.setVisibility(View.VISIBLE);

			// 배차시간 표시
			String timeStr = "";
				if( !Util.isEmpty( UserData.getInstance().orderDetail.assignTime ) ) {
					try {
						Date day = new SimpleDateFormat("yyyyMMddHHmmss").parse(UserData.getInstance().orderDetail.assignTime);

						timeStr = new SimpleDateFormat("a h:mm").format(day);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			result.timeView.setText(timeStr);
		}

		// The B2B support line appears for orderType "2" with a positive promotionSupportAmount.
		if( "2".equals( UserData.getInstance().orderDetail.orderType ) && UserData.getInstance().orderDetail.promotionSupportAmount > 0 ) {
			((LinearLayout) result.findViewById( R.id.b2b_promotion_supportAmount_layout)).setVisibility( View.VISIBLE );
			TextView supportAmountView = ((TextView) result.findViewById( R.id.b2b_promotion_supportAmount_view ));
			supportAmountView.setText( "B2B 프로모션 지원금" + " - " + UserData.getInstance().orderDetail.promotionSupportAmount + "원" );
		}

		// The payback layout shows for status "1", "2" or "4" when paybackAmount is non-empty.
		if( ("1".equals( UserData.getInstance().orderDetail.status ) || "2".equals( UserData.getInstance().orderDetail.status ) || "4".equals( UserData.getInstance().orderDetail.status )) && !Util.isEmpty( UserData.getInstance().orderDetail.paybackAmount)  ) {
			((LinearLayout) result.findViewById( R.id.pay_method_layout )).setVisibility( View.VISIBLE );
		}
	}

	// Handles results from the dialogs this screen starts. Codes 11, 12, 14
	// and 15 are confirmations. Codes 3, 4, 7, 8, 9, 10, 13 and 16 carry input.
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// d and k start as empty and "3"; cases 4 and 7 send them as the phone and second fields
		// of the message request.
		String d = "", k = "3", s;
		switch( requestCode ) {
			// Code 1 comes from the failure alert in Parser case 1; OK closes the screen.
			case 1:
				if(resultCode == RESULT_OK) {
					finish();
				}
				break;
			// Code 2 comes from the order edit screen; OK reloads the order.
			case 2:
				if( resultCode == RESULT_OK ) {
					loadData();
				}
				break;
			// A position of -1 means no item was chosen, and the amount must be a positive
			// integer. Parser(5) then sends orderNo, the amount and the chosen item's code from
			// the listItems filled by Parser case 6.
			case 3:		// 가맹점 송금
				if(resultCode == RESULT_OK) {
					s = data.getStringExtra("message");
					int p = data.getIntExtra("position", 0);
					if (p == -1) {
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "입금캐쉬 대상을 선택 하십시오.");
						startActivity(intent);
					} else {
						int m = Util.parseIntSafe(s);
						if (m == 0) {
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							intent.putExtra("message", "금액을 입력하십시오.");
							startActivity(intent);
						} else if (m < 0) {
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							intent.putExtra("message", "0보다 큰 금액을 입력하십시오.");
							startActivity(intent);
						} else {
							AlertList list = (AlertList) UserData.getInstance().listItems.get(p);

							ArrayList<String> requestArr = new ArrayList<String>();
							requestArr.add(UserData.getInstance().orderDetail.orderNo);
							requestArr.add(m + "");
							requestArr.add(list.code);
							new Parser(5).execute(requestArr);
						}
					}
				}
				break;

			// Code 4 sends "2" as the second field and code 7 keeps "3". Both send storePhone and
			// the typed text to Parser(7) in the order orderNo, that field, phone, text.
			case 4: case 7:		//  메시지 발송
				if(resultCode == RESULT_OK) {

					s = data.getStringExtra("message");
					if( requestCode == 4 ) {
						d = UserData.getInstance().orderDetail.storePhone;
						k = "2";
					} else if( requestCode == 7 ) {
						d = UserData.getInstance().orderDetail.storePhone;
					} else {
						k = "";
					}

					ArrayList<String> requestArr = new ArrayList<String>();
					requestArr.add(UserData.getInstance().orderDetail.orderNo);
					requestArr.add(k);
					requestArr.add(d);
					requestArr.add(s);
					new Parser(7).execute(requestArr);
				}
				break;


			// After allocation the screen switches to mode 1 and reloads, so the allocation-detail
			// buttons apply.
			case 6:				// 배차화면으로
				if(resultCode == RESULT_OK) {
					screenMode = 1;
					loadData();
				}
				break;
			case 8:                // 대행료 수정
				if( resultCode == RESULT_OK ) {
					amountInput = data.getStringExtra("dvryMoney");

					// deliveryFee already includes the extra charges, so no request is sent when
					// it equals input plus extras. For example, with deliveryFee 4500 and extras
					// 1500, an input of 3000 sends nothing.
					if ( UserData.getInstance().orderDetail.editable && UserData.getInstance().userLevel >= 30
							&& !UserData.getInstance().orderDetail.orderType.equals("3") && !amountInput.equals(UserData.getInstance().orderDetail.deliveryFee) ) {

						// Besides the equality check below, the request needs an editable order,
						// user level 30 or more, an orderType other than "3", and input text that
						// differs from the stored fee text.
						ArrayList<String> requestArr = new ArrayList<String>();
						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( UserData.getInstance().orderDetail.phoneNumber);
						requestArr.add( UserData.getInstance().orderDetail.cookTimeMinutes +"" );

						// The current payment split is passed as it is, so only the fee at index 7
						// changes.
						requestArr.add( UserData.getInstance().orderDetail.cashAmount + "" );
						requestArr.add( UserData.getInstance().orderDetail.cardAmount + "" );
						requestArr.add( UserData.getInstance().orderDetail.prepaidAmount + "" );

						// 금액이 같으면 요청하지 않음
						if( Util.parseIntSafe(UserData.getInstance().orderDetail.deliveryFee)
								- (Util.parseIntSafe(amountInput) + UserData.getInstance().orderDetail.additionalCharge + UserData.getInstance().orderDetail.workerSupportAmount + UserData.getInstance().orderDetail.promotionSupportAmount) == 0 ) {
							return;
						}

						// Index 7 carries the new fee. The payment edit below keeps the current
						// deliveryFee here.
						requestArr.add( amountInput );
						requestArr.add( UserData.getInstance().orderDetail.orderDate );
						// Index 9 stays empty here, while the payment edit puts the total there;
						// index 16 carries payTypeCd as it is.
						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( "" );

						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( UserData.getInstance().orderDetail.payTypeCd );
						requestArr.add( UserData.getInstance().orderDetail.orderKey);

						new Parser(9).execute(requestArr);

					}
				}
				break;
			// The three parts must add up to goodsAmount. For example, card 10000 plus cash 5000
			// plus bank 0 must equal a goodsAmount of 15000; otherwise an alert points to the edit
			// screen. goodsAmount must hold digits for Integer.parseInt.
			case 9:                // 결제금액 수정
				if( resultCode == RESULT_OK ) {

					int cardPayAmount = data.getIntExtra("payCard", 0);
					int cashPayAmount = data.getIntExtra("payCash", 0);
					int bankPayAmount = data.getIntExtra("payBank", 0);
					String paymentType = data.getStringExtra("payTypeCd");

					if( (cardPayAmount + cashPayAmount + bankPayAmount) != Integer.parseInt(UserData.getInstance().orderDetail.goodsAmount) ) {

						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "총 상품 금액과 일치하지 않습니다. 총 금액 변경은 수정 화면에서 수정해 주세요.");
						startActivity(intent);

						return;
					}

					cardAmount = data.getIntExtra("payCard", 0);
					cashAmount = data.getIntExtra("payCash", 0);
					bankAmount = data.getIntExtra("payBank", 0);
					totalAmount = cardAmount + cashAmount + bankAmount;

					ArrayList<String> requestArr = new ArrayList<String>();
					requestArr.add( "" );
					requestArr.add( "" );
					requestArr.add( UserData.getInstance().orderDetail.phoneNumber);
					requestArr.add( UserData.getInstance().orderDetail.cookTimeMinutes +"" );

					requestArr.add( cashAmount + "" );
					requestArr.add( cardAmount + "" );
					requestArr.add( bankAmount + "" );
					requestArr.add( UserData.getInstance().orderDetail.deliveryFee );
					requestArr.add( UserData.getInstance().orderDetail.orderDate );
					requestArr.add( totalAmount + "" );
					requestArr.add( "" );
					requestArr.add( "" );
					requestArr.add( "" );

					requestArr.add( "" );
					requestArr.add( "" );
					requestArr.add( "" );
					// The payment type is sent with a comma appended.
					requestArr.add( paymentType + "," );
					requestArr.add( UserData.getInstance().orderDetail.orderKey);

					new Parser(8).execute(requestArr);
				}
				break;
			// The fare edit applies only to orderType "3", user level 30 or more, and a value that
			// differs from serviceMoney.
			case 10:	// 승차비 수정

				if( resultCode == RESULT_OK ) {

					amountInput = data.getStringExtra("srvMoney");

					if( UserData.getInstance().userLevel >= 30
							&& "3".equals( UserData.getInstance().orderDetail.orderType )
							&& !amountInput.equals(UserData.getInstance().orderDetail.serviceMoney) ) {

						ArrayList<String> requestArr = new ArrayList<String>();
						requestArr.add( "" );
						requestArr.add( "" );
						requestArr.add( UserData.getInstance().orderDetail.phoneNumber);
						// List order for Parser 10: "", "", phone, amount, orderKey.
						requestArr.add( amountInput );

						requestArr.add( UserData.getInstance().orderDetail.orderKey);

						new Parser(10).execute(requestArr);
					}
				}
				break;
			// The allocation-cancel and order-cancel confirmations go through the REST event call
			// in requestOrderEvent, not through Parser.
			case 11:	// 배차취소
				if( resultCode == RESULT_OK ) {
					requestOrderEvent(OrderEvent.ALLOCATE_CANCEL);
				}
				break;
			case 12:	// 주문취소
				if( resultCode == RESULT_OK ) {
					requestOrderEvent(OrderEvent.CANCEL);
				}
				break;
			// The estimated time comes from AlertEstimatedTimeActivity; an empty value sends
			// nothing.
			case 13:
				if (resultCode == RESULT_OK) {
					String time = data.getStringExtra("estimatedTime");

					if(!Util.isEmpty(time)){
						ArrayList<String> requestArr = new ArrayList<String>();
						requestArr.add( UserData.getInstance().orderDetail.orderNo );
						requestArr.add( time );

						new Parser(11).execute(requestArr);
					}

				}
				break;

			// Reattempt sends status "11" through Parser(2).
			case 14:	//재접수

				if(resultCode == RESULT_OK) {

					new ArrayList<String>();
					ArrayList<String> requestArr = new ArrayList<String>();
					requestArr.add( UserData.getInstance().orderDetail.orderNo );
					requestArr.add( "11" );
					new Parser(2).execute(requestArr);
				}
				break;

			// Pickup-off sends status "7" through Parser(2).
			case 15:	//대기 해제


				if(resultCode == RESULT_OK) {

					new ArrayList<String>();
					ArrayList<String> requestArr = new ArrayList<String>();
					requestArr.add( UserData.getInstance().orderDetail.orderNo );
					requestArr.add( "7" );
					new Parser(2).execute(requestArr);
				}
				break;
			// 라이더 지원금 수정
			case 16 :
				// The current amount and anything over 50000 are rejected; other values are sent,
				// including 0 when the current amount is not 0. OrderResult$4 hides the indicator
				// and reloads the order on success.
				if(resultCode == RESULT_OK) {
					amountInput = data.getStringExtra("modCash");
					int supportAmount = Util.parseIntSafe(amountInput);
					if(UserData.getInstance().orderDetail.workerSupportAmount == supportAmount) {

						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "동일한 금액은 입력하실 수 없습니다.");
						startActivity(intent);

						return;
					}
					if(supportAmount > 50000) {

						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra( "requestCode", 1);
						intent.putExtra( "message", "최대 5만원까지 입력가능합니다.");
						startActivity( intent );

						return;
					}

					indicator.show();

					WorkerSupportDto.Request supportRequest = WorkerSupportDto.Request.builder().workerSupportAmount(supportAmount).build();

					Retrofit2ZooClientApi
							.getClient(getApplicationContext())
							.requestWorkerSupport(UserData.getInstance().orderDetail.orderNo, supportRequest)
							.enqueue(new OrderResult$4(this));
				}
				break;
			// Consent is recorded in Data and saved through LocationIO. Agreeing starts the chat
			// with the phone number, and declining starts it without. An explicit disagreement is
			// remembered, so later taps skip the consent dialog.
			case 17:	//채널톡 상담 동의 알랏 결과

				if(resultCode == RESULT_OK) {

					Data.channelTalkAgreed = true;

					LocationIO.getInstance().saveSettings(getApplicationContext(), "push");

					startChannelChat(true);

				} else {

					if(data.getBooleanExtra("isNotAgree", false)) {

						Data.channelTalkDisagreed = true;

						LocationIO.getInstance().saveSettings(getApplicationContext(), "push");
					}

					startChannelChat(false);
				}

				break;
			default:
				break;
		}
	}

	// Reports prevScreen back when it is 0, 1 or 2; otherwise the screen finishes without setting
	// a result.
	@Override
	public final void onBackPressed() {
		if( prevScreen == 0 || prevScreen == 1 || prevScreen == 2 ) {
			Intent intent = new Intent();
			intent.putExtra("PREV_SCREEN", prevScreen);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	// One listener serves every action button and the two amount views, dispatched by view id. The
	// 500 ms guard drops double taps: after an accepted tap at 10000, a tap at 10300 is ignored
	// and one at 10501 goes through.
	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public final void onClick(View v) {

			// 중복클릭방어
			long clickTime = SystemClock.uptimeMillis();
			if(clickTime - lastClickTime <= 500) {
				return;
			}

			lastClickTime = clickTime;

			String cl = null;
			String d;
			Intent intent;
			ArrayList<String> sendArr;
			switch( v.getId() ) {
				// settingsMap is passed as the goods map when present; the result comes back as
				// request code 2, which reloads the order.
				case R.id.amt_change_button:		// 주문 수정
					intent = new Intent( currentActivity, OrderEditActivity.class );

					if( UserData.getInstance().settingsMap != null ) {
						intent.putExtra( "goodsMap", UserData.getInstance().settingsMap );
					}
					startActivityForResult( intent, 2 );
					break;
				case R.id.caller_office_button:		// 콜센터 전화걸기
					if( Util.isEmpty( UserData.getInstance().orderDetail.callCenterTel ) ) {
						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "콜센터 전화번호가 없습니다.");
						startActivity(intent);
					} else {
						cl = UserData.getInstance().orderDetail.callCenterTel;

						ModelUtil.callPhone(currentActivity, cl);
					}
					break;
				case R.id.caller_home_button:		// 고객 전화번호
					if( Util.isEmpty( UserData.getInstance().orderDetail.phoneNumber ) ) {

						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra( "requestCode", 1 );
						intent.putExtra( "message", "고객전화번호가 없습니다." );
						startActivity(intent);
					} else {
						cl = UserData.getInstance().orderDetail.phoneNumber;

						ModelUtil.callPhone(currentActivity, cl);
					}
					break;
				case R.id.caller_cell_button:		// 기사 전화번호
					if( Util.isEmpty( UserData.getInstance().orderDetail.riderTel ) ) {
						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "기사전화번호가 없습니다.");
						startActivity(intent);
					} else {
						cl = UserData.getInstance().orderDetail.riderTel;

						ModelUtil.callPhone(currentActivity, cl);
					}
					break;
				// The store message and the balance request below open the same text dialog and
				// differ only in request code, 7 or 4.
				case R.id.store_message_button:		 // 가맹점 메세지
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 3);
					intent.putExtra("message", "");
					startActivityForResult(intent, 7);
					break;
				case R.id.store_call_button:		 // 가맹점 전화하기

					// orderType "4" calls storeSubTel instead of storePhone.
					if( UserData.getInstance().orderDetail.orderType.equals("4") ) {
						d = UserData.getInstance().orderDetail.storeSubTel;
					} else {
						d = UserData.getInstance().orderDetail.storePhone;
					}

					if( Util.isEmpty( d ) ) {

						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "가맹점 전화번호가 없습니다.");
						startActivity(intent);
					} else {

						ModelUtil.callPhone(currentActivity, d);
					}

					break;
				case R.id.worker_message_button:		 // 잔금요청
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 3);
					intent.putExtra("message", "");
					startActivityForResult(intent, 4);
					break;
				// Rebuilds listItems from goodsList on each tap; an empty list shows a no-goods
				// alert instead.
				case R.id.store_goods_button:		// 상품 목록
					UserData.getInstance().listItems.clear();
					for (int i = 0; i < goodsList.size(); i++) {
						Goods goods = (Goods) goodsList.get(i);
						UserData.getInstance().listItems.add(new AlertList(0, goods.goodsName, Util.formatWon(goods.price) + " / " + goods.quantity + "개"));
					}

					if( UserData.getInstance().listItems.size() == 0 ) {
						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra( "requestCode", 1 );
						intent.putExtra( "message", "상품이 없습니다." );
						startActivity( intent );
					} else {
						intent = new Intent( currentActivity, AlertListActivity.class );
						intent.putExtra( "requestCode", 2 );
						intent.putExtra( "title", "상품 목록" );
						startActivity( intent );
					}
					break;
				// Copies the start, destination and store coordinates into UserData for the map
				// screen; Data.mapType 0 picks NMapViewActivity.
				case R.id.caller_map_button:		// 지도보기
					UserData.getInstance().startX = Util.parseDoubleSafe(UserData.getInstance().orderDetail.startX);
					UserData.getInstance().startY = Util.parseDoubleSafe(UserData.getInstance().orderDetail.startY);
					UserData.getInstance().destX = Util.parseDoubleSafe(UserData.getInstance().orderDetail.custLongitude);

					UserData.getInstance().destY = Util.parseDoubleSafe(UserData.getInstance().orderDetail.custLatitude);
					UserData.getInstance().riderX = Util.parseDoubleSafe(UserData.getInstance().orderDetail.storeX);
					UserData.getInstance().riderY = Util.parseDoubleSafe(UserData.getInstance().orderDetail.storeY);
					if (Data.mapType == 0) {
						intent = new Intent(currentActivity, NMapViewActivity.class);
						intent.putExtra("PREV_SCREEN", prevScreen);
					} else {
						intent = new Intent(currentActivity, MapViewActivity.class);
						intent.putExtra("PREV_SCREEN", prevScreen);
					}
					startActivity(intent);
					break;
				case R.id.worker_baecha_button:

					// The new allocation screen gets the order, locations and bundle limits as
					// extras, while the old one gets none. Both return through request code 6.
					if( Data.useNewBaecha ) {

						intent = new Intent(OrderResult.this, WorkerBaechaNew.class);
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
						intent.putExtra( "ORD_NO", UserData.getInstance().orderDetail.orderNo );
						intent.putExtra( "CONF_X", UserData.getInstance().orderDetail.startX );
						intent.putExtra( "CONF_Y", UserData.getInstance().orderDetail.startY );
						intent.putExtra( "start_addr", UserData.getInstance().orderDetail.pickupAddr1 );
						intent.putExtra( "dest_addr", UserData.getInstance().orderDetail.customerAddress );
						intent.putExtra( "ord_status", UserData.getInstance().orderDetail.status );

						intent.putExtra("partnerCode", UserData.getInstance().orderDetail.partnerCode);
						intent.putExtra("slaAchievedMinutes", UserData.getInstance().orderDetail.bundleLimit);
						intent.putExtra("allocateLimitCount", UserData.getInstance().orderDetail.bundleCount);
						intent.putExtra("orderAgencyId", UserData.getInstance().orderDetail.orderAgencyId);
						startActivityForResult( intent, 6 );

					} else {

						startActivityForResult( new Intent(currentActivity, WorkerBaecha.class), 6 );
					}

					break;
				case R.id.worker_cancel_button:		// 배차취소
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 2);
					intent.putExtra("message", "배차 취소 하시겠습니까?");
					startActivityForResult(intent, 11);
					break;
				case R.id.worker_pickup_cancel_button:		// 주문취소
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 2);
					intent.putExtra("message", "주문 취소 하시겠습니까?");
					startActivityForResult(intent, 12);
					break;
				// Pickup and drop send their event at once, with no confirmation dialog.
				case R.id.worker_pick_button:		// 픽업
					requestOrderEvent( OrderEvent.PICKUP );
					break;
				case R.id.worker_drop_button:	//드롭
					requestOrderEvent(OrderEvent.DROP_FINISH);
					break;
				// The remittance list is fetched first, and Parser case 6 then opens it.
				case R.id.worker_goods_button:		// 송금 목록
					sendArr = new ArrayList<String>();
					sendArr.add( UserData.getInstance().orderDetail.orderNo );
					new Parser(6).execute(sendArr);
					break;
				case R.id.card_receipt_button:		// 카드영수증
					startActivity( new Intent(currentActivity, CardReceiptActivity.class) );
					break;
				case R.id.delivery_amount_view:		// 대행료 수정

					// The fee edit is blocked for distributorId "H0095" and partner G010. It is
					// offered only in mode 1, for orderType other than "3", with deliveryFeeEditable, on
					// editable orders.
					if( "H0095".equals(UserData.getInstance().distributorId) ) return;
					if( "G010".equals(UserData.getInstance().orderDetail.partnerCode) ) return;

					if ( screenMode == 1 &&		// 배차상태인 경우
							!UserData.getInstance().orderDetail.orderType.equals("3") &&
							UserData.getInstance().deliveryFeeEditable && UserData.getInstance().orderDetail.editable ) {

						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 6);
						intent.putExtra("message", "대행료를 입력해 주세요.");
						intent.putExtra("dvryMoney", UserData.getInstance().orderDetail.deliveryFee);
						startActivityForResult(intent, 8);
					}
					break;
				case R.id.total_amount_view:		// 결제금액 수정

					if( "H0095".equals(UserData.getInstance().distributorId) ) return;
					if( "G010".equals(UserData.getInstance().orderDetail.partnerCode) ) return;

					// The payment edit needs mode 1, goodsAmountEditable and an editable order;
					// unlike the fee edit, it does not check orderType.
					if ( screenMode == 1 &&		// 배차상태인 경우
							UserData.getInstance().goodsAmountEditable && UserData.getInstance().orderDetail.editable ) {

						intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 5);
						intent.putExtra("message", "상품 금액을 입력해 주세요.");
						intent.putExtra("payCard", UserData.getInstance().orderDetail.cardAmount);
						intent.putExtra("payCash", UserData.getInstance().orderDetail.cashAmount);
						intent.putExtra("payBank", UserData.getInstance().orderDetail.prepaidAmount);
						intent.putExtra("payTypeCd", UserData.getInstance().orderDetail.payTypeCd);
						startActivityForResult(intent, 9);
					}
					break;
				case R.id.btn_alert_estimate_time:	// 픽업예정시간 수정
					startActivityForResult( new Intent( currentActivity, AlertEstimatedTimeActivity.class ), 13 );

					break;
				case R.id.worker_pickup_off_button:		// 대기 해제
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 2);
					intent.putExtra("message", "대기 해제 하시겠습니까?");
					startActivityForResult(intent, 15);
					break;
				case R.id.worker_reattempt_button:		// 재접수
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 2);
					intent.putExtra("message", "재접수 하시겠습니까?");
					startActivityForResult(intent, 14);
					break;
				case R.id.order_history_button:		// 배달 변경 이력
					intent = new Intent(currentActivity, AlertOrderHistoryListActivity.class);
					intent.putExtra("ordNo", orderNo);
					startActivity( intent );
					break;
				// A remembered disagreement starts the chat without the phone number and earlier
				// consent starts it with it; otherwise the consent dialog opens with request code
				// 17.
				case R.id.alert_chat_button:
					if(Data.channelTalkDisagreed){
						startChannelChat(false);
					}else
					if(Data.channelTalkAgreed){
						startChannelChat(true);
					}else{
						intent = new Intent(currentActivity, AlertCheckBoxConfirm.class);
						intent.putExtra("requestCode", 2);
						intent.putExtra("message", getString(R.string.channel_talk_consent));
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
						startActivityForResult( intent, 17 );
					}
					break;
				// The support dialog is prefilled only when a positive amount exists; its result
				// is handled as request code 16.
				case R.id.order_supprt_button:
					intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 12);
					intent.putExtra("message", "라이더 지원금");

					if(UserData.getInstance().orderDetail.workerSupportAmount > 0) {
						intent.putExtra("supportAmount", "" + UserData.getInstance().orderDetail.workerSupportAmount);
					}
					startActivityForResult(intent, 16);
					break;
			}
		}
	};

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the handler stops updating this screen's views after it is
		// destroyed.
		timerHandler.removeMessages(1);
	}

	// 라이더 지원금 버튼 표시
	public final void showSupportButton() {

		// optionFlags must have at least two characters, and index 1 must be "Y". deliveryFeeEditable and
		// workerSupportEnabled must both be set.
		if( UserData.getInstance().orderDetail.optionFlags.substring( 1, 2 ).equals("Y")
				&& UserData.getInstance().deliveryFeeEditable && UserData.getInstance().workerSupportEnabled ) {

			// Even when the flags allow it, distributor H0095 and partner G010 never get the
			// button.
			if( "H0095".equals(UserData.getInstance().distributorId) ) return;
			if( "G010".equals(UserData.getInstance().orderDetail.partnerCode) ) return;

			// Level 40 and above must match the order's hqCode (compared through distributorId).
			// Lower levels must match the order's branchCode.
			if( UserData.getInstance().userLevel >= 40 ) {
				if( !UserData.getInstance().distributorId.equals(UserData.getInstance().orderDetail.hqCode) ) return;
			} else if( !UserData.getInstance().branchCode.equals(UserData.getInstance().orderDetail.branchCode) ) {
				return;
			}

			Button supportButton = (Button) findViewById( R.id.order_supprt_button );
			supportButton.setVisibility( View.VISIBLE );
			supportButton.setOnClickListener(clickListener);
		}
	}

	// Boots the ChannelIO chat with order details as profile properties and opens the messenger
	// once boot succeeds. phoneNumberTransfer adds the device phone number as mobileNumber. Any
	// exception while building the profile or booting shows a connection-error toast instead.
	public final void startChannelChat(boolean phoneNumberTransfer) {

		try {

			// 결제금액 표시 메시지 작성
			String payAmountStr      = "";
			int    payFieldCount     = 0;

			// Only non-zero amounts are listed, joined by " / ". For example, cash 0, card 12000
			// and prepaid 3000 give the card part, one separator, then the prepaid part.
			if (UserData.getInstance().orderDetail.cashAmount != 0) {        //결제 - 현금

				payAmountStr        = "현금:" + Util.formatThousands(UserData.getInstance().orderDetail.cashAmount + "") + "원";
				++payFieldCount;
			}

			if (UserData.getInstance().orderDetail.cardAmount != 0) {        //결제 - 신용카드

				if (payFieldCount > 0) {
					payAmountStr    += " / ";
				}

				payAmountStr        += "카드:" + Util.formatThousands(UserData.getInstance().orderDetail.cardAmount + "") + "원";
				++payFieldCount;
			}

			if (UserData.getInstance().orderDetail.prepaidAmount != 0) {        //결제 - 선결제

				if (payFieldCount > 0) {
					payAmountStr    += " / ";
				}

				payAmountStr        += "선결제:" + Util.formatThousands(UserData.getInstance().orderDetail.prepaidAmount + "") + "원";
			}

			// Keys are plain strings read by the chat profile, and name repeats branchName.
			HashMap metaData = new HashMap();
			metaData.put("br_code", UserData.getInstance().branchCode);
			metaData.put("br_name", UserData.getInstance().branchName);
			// 주문번호
			metaData.put("ORD_NO", UserData.getInstance().orderDetail.orderNo);
			metaData.put("todayNo", UserData.getInstance().orderDetail.todayNo);
			//결제금액
			metaData.put("ORD_AMT", payAmountStr);
			// 배달료
			metaData.put("DVRY_AMT", Util.formatThousands(UserData.getInstance().orderDetail.deliveryFee + "") + "원");
			// 가맹점명
			metaData.put("ORD_ST_NAME", UserData.getInstance().orderDetail.storeName);
			// 가맹점 전화번호
			metaData.put("ORD_ST_TEL", UserData.getInstance().orderDetail.storePhone);
			// 주문자 전화번호
			metaData.put("ORD_CU_TEL", UserData.getInstance().orderDetail.phoneNumber);
			// 주문목적지
			metaData.put("EA_ADDR", UserData.getInstance().orderDetail.customerAddress);
			// 이름
			metaData.put("name", UserData.getInstance().branchName);

			if (phoneNumberTransfer) {
				metaData.put("mobileNumber", ModelUtil.getPhoneNumber());
			}

			// 채널톡 프로파일 구성
			Profile profile = Profile.create().setPrimitiveProperties(metaData);

			// 채널톡 기동 옵션 설정
			BootConfig bootConfig = BootConfig.create(this.getString(R.string.channel_io_plugin_key)).setMemberId(UserData.getInstance().loginId).
					setMemberHash(HMACSHA256Cipher.hmacSha256Hex(UserData.getInstance().loginId)).setProfile(profile);

			// 채널톡 기동
			ChannelIO.boot(bootConfig, (bootStatus, user) -> {
				// The messenger is shown only after a successful boot; any other status does
				// nothing.
				if (bootStatus == BootStatus.SUCCESS) {
					ChannelIO.showMessenger(this);
				}
			});

		} catch (Exception e) {

			ToastManager.getInstance().showToast(this, "상담톡 서비스 연결 오류. 나중에 이용 부탁드립니다.");
		}
	}
}
