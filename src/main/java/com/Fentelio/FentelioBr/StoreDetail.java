/*
 * Shows one store's details, fetched from the server, and lets the user call or text the store,
 * upload its images, send it a dated message and, after SMS verification, send it cash. Each
 * button goes through one shared click listener. Server work runs in the inner Parse task, whose
 * number picks the Maneger call; onPostExecute then fills the views or shows the result. The cash
 * flow needs a set order of calls: request auth (task 3) stores authKey and starts the 180 second
 * countdown. Confirm (task 4) sets authVerified. Send and its confirmation lead to task 5, which
 * clears the auth state again.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.FentelioBr.push.SmsSender;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.util.ImageUtil;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.Fentelio.utilImg.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class StoreDetail extends BaseActivity {

	/**
	 * Parallel to day_values by index: task 1 looks up result[11] in day_values and shows the
	 * label at the same index.
	 */
	public final String[] days = {"매월1일","매월5일","매월10일","매월15일","매월20일","매월25일","매월말일"};
	/**
	 * The raw values the server returns for the settlement day; a value not in this array is shown
	 * unchanged.
	 */
	public final String[] day_values = {"1","5","10","15","20","25","35"};
	/**
	 * Index 0 is shown when result[7] equals "1"; any other value shows index 1.
	 */
	public final String[] payTypes = {"현금","캐쉬"};
	/**
	 * The order matters: the position AlertListActivity returns for this list picks one of the
	 * branches 0 to 3 in onActivityResult case 2.
	 */
	public final String[] wayTypes = {"가맹점 이미지", "상품 이미지", "사업자 등록증", "VAN 등록 신청서 업로드"};

	public ImageView imgImage;
	public EditText key, amount, fee;
	/**
	 * Store code from the ST_CODE extra; it keys the detail, message and cash requests as well as
	 * the image uploads.
	 */
	public String code;
	/**
	 * Empty until task 1 succeeds; while empty, tapping the image shows an alert instead of the
	 * preview.
	 */
	public String inDate;
	public LinearLayout authLayout;
	public RelativeLayout manageLayout;
	public TextView timer;
	public final static int initialValue = 0;
	/**
	 * Seconds elapsed in the auth countdown, from 0 up to 179; 0 means no countdown is running, so
	 * a new auth request is allowed.
	 */
	public int timCount = initialValue;
	
	@Override
	public final void initViews() {
		// The layout given here must contain every id looked up below, or the casts and listener
		// calls fail.
		initActivity((BaseActivity)this,R.layout.activity_storedetail);
		showBackButton();
		setTitleText("가맹점상세");
		// imageUtil is dropped in loadStoreImage and on non-OK results, then created again lazily
		// when an upload type is picked.
		imageUtil = new ImageUtil();
		new ImageLoader(getApplicationContext());
		code = intent.getStringExtra("ST_CODE");
		// The store's mobile number: the SMS and the mobile call go to it.
		UserData.getInstance().storeMobile = intent.getStringExtra("ST_HP");
		// Task 1 shows zoneCode in the code field, so it must hold this store's code before that
		// task finishes.
		UserData.getInstance().zoneCode = code;
		
		imgImage = (ImageView)findViewById(R.id.imgImage);
		imgImage.setOnClickListener(buttonClickListener);

		key = (EditText)findViewById(R.id.etKey);
		amount = (EditText)findViewById(R.id.etSendAmount);
		fee = (EditText)findViewById(R.id.etFee);

		authLayout = (LinearLayout)findViewById(R.id.authLayout);
		manageLayout = (RelativeLayout)findViewById(R.id.linearLayout);
		timer = (TextView)findViewById(R.id.tvTimer);

		Button btnWay = (Button)findViewById(R.id.btnWAY);
		Button btnChangePass = (Button)findViewById(R.id.btnChangePass);
		Button btnNCD = (Button)findViewById(R.id.btnNCD);
		Button btnApprove = (Button)findViewById(R.id.btnApprove);
		Button btnShow = (Button)findViewById(R.id.btnShow);
		Button btnRequestAuth = (Button)findViewById(R.id.btnRequestAuth);
		Button btnConfirmAuth = (Button)findViewById(R.id.btnConfirmAuth);
		Button btnSelectSend = (Button)findViewById(R.id.btnSelectSend);
		Button btnAuthCancel = (Button)findViewById(R.id.btnCancel);
		Button btnFax = (Button)findViewById(R.id.btnFax);
		Button btnCSPD = (Button)findViewById(R.id.btnCSPD);
		btnWay.setOnClickListener(buttonClickListener);
		btnChangePass.setOnClickListener(buttonClickListener);
		btnNCD.setOnClickListener(buttonClickListener);
		btnApprove.setOnClickListener(buttonClickListener);
		btnShow.setOnClickListener(buttonClickListener);
		btnRequestAuth.setOnClickListener(buttonClickListener);
		btnConfirmAuth.setOnClickListener(buttonClickListener);
		btnSelectSend.setOnClickListener(buttonClickListener);
		btnAuthCancel.setOnClickListener(buttonClickListener);
		btnFax.setOnClickListener(buttonClickListener);
		btnCSPD.setOnClickListener(buttonClickListener);

		// storeCashSendAuth decides whether the SMS auth and send controls are shown.
		if(UserData.getInstance().storeCashSendAuth)
		{
			((TextView)findViewById(R.id.etCertTitle)).setVisibility(View.VISIBLE);

			btnRequestAuth.setVisibility(View.VISIBLE);
			btnConfirmAuth.setVisibility(View.VISIBLE);
			btnSelectSend.setVisibility(View.VISIBLE);
			btnAuthCancel.setVisibility(View.VISIBLE);

			key.setVisibility(View.VISIBLE);
			amount.setVisibility(View.VISIBLE);
			fee.setVisibility(View.VISIBLE);
		}
		else
		{
			((TextView)findViewById(R.id.etCertTitle)).setVisibility(View.GONE);

			btnRequestAuth.setVisibility(View.GONE);
			btnConfirmAuth.setVisibility(View.GONE);
			btnSelectSend.setVisibility(View.GONE);
			btnAuthCancel.setVisibility(View.GONE);

			key.setVisibility(View.GONE);
			amount.setVisibility(View.GONE);
			fee.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * A single listener for every button and the image; it branches on the view id.
	 */
	public final View.OnClickListener buttonClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if(id == R.id.btnWAY)
			{
				// The shared list is cleared first so AlertListActivity shows only these four
				// entries; request code 2 sends the choice to onActivityResult case 2.
				UserData.getInstance().listItems.clear();
				for(int i = 0 ; i < wayTypes.length;i++)
				{
					AlertList item = new AlertList(0);
					item.type = 1;
					item.title = wayTypes[i];
					UserData.getInstance().listItems.add(item);
				}
				Intent intent = new Intent(currentActivity, AlertListActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("title", "이미지 업로드 타입선택");
				startActivityForResult(intent,2);
			}
			else if (id == R.id.imgImage)
			{
				if(Util.isEmpty(inDate))
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "이미지가 없거나 로딩 전 입니다.");
					startActivity(intent);
					return;
				}
				
				Intent intent = new Intent(currentActivity, AlertPreViewActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("url", code);
				intent.putExtra("indate", inDate);
				startActivity(intent);
			}
			else if (id == R.id.btnNCD)
			{
				// Request code 11: the returned "message" extra carries the date that case 11
				// sends with task 2.
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 3);
				intent.putExtra("message", "");
				startActivityForResult(intent, 11);
			}
			else if(id == R.id.btnChangePass)
			{
				// Dials storeReplyPhone; an empty value shows an alert instead of starting a call.
				if(Util.isEmpty(UserData.getInstance().storeReplyPhone))
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "전화번호가 없습니다.");
					startActivity(intent);
					return;
				}
				String number = UserData.getInstance().storeReplyPhone;
				ModelUtil.callPhone(currentActivity, number);
			}
			else if(id == R.id.btnApprove)
			{
				if(Util.isEmpty(UserData.getInstance().storeMobile))
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "핸드폰번호가 없습니다.");
					startActivity(intent);
					return;
				}
				String number = UserData.getInstance().storeMobile;
				ModelUtil.callPhone(currentActivity, number);
			}
			else if(id == R.id.btnShow)
			{
				if(Util.isEmpty(UserData.getInstance().storeMobile))
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "핸드폰번호가 없습니다.");
					startActivity(intent);
					return;
				}
				// The text field gets byteLimitWatcher; the positive button sends its text to
				// storeMobile through SmsSender, and the negative button only closes the dialog.
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(StoreDetail.this);
				LayoutInflater flater_confirm = getLayoutInflater();
				View customLayout_confirm = flater_confirm.inflate(R.layout.dialog_smssend, null);
				alert_confirm.setView(customLayout_confirm);
				final EditText t =  (EditText)customLayout_confirm.findViewById(R.id.texthistoryedittext);
				t.addTextChangedListener(byteLimitWatcher);
				alert_confirm.setTitle("가맹점에게 문자 보내기");
				alert_confirm.setMessage("내용을 기입하세요");
				alert_confirm.setPositiveButton("전송", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SmsSender.getInstance(StoreDetail.this).sendSMS(
								UserData.getInstance().storeMobile, t.getText().toString());
						Toast.makeText(StoreDetail.this, "문자가 전송 되었습니다.", Toast.LENGTH_SHORT).show();
					}
				});
				alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alert = alert_confirm.create();
				alert.show();
			}
			else if(id == R.id.btnRequestAuth)
			{
				// A countdown still running blocks a new auth request until the handler reaches
				// 180 and resets timCount, or task 4 succeeds.
				if(timCount > 0)
				{
					@SuppressWarnings("deprecation")
					Toast toast = Toast.makeText(currentActivity, "SMS인증번호 유효시간이 남았습니다", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				ArrayList<String> param = new ArrayList<String>();
				Parse task = new Parse(3);
				task.execute(param);
			}
			else if(id == R.id.btnConfirmAuth)
			{
				// authKey is set only when task 3 succeeds, so confirming first needs a successful
				// request.
				if(authKey == null || authKey.isEmpty())
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "인증요청을 먼저 받아주세요");
					startActivity(intent);
					return;
				}
				
				if(key.getText().toString() == null || key.getText().toString().isEmpty())
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "인증번호가 입력되지 않았습니다");
					startActivity(intent);
					return;
				}
				
				// The order, authKey then the typed number, matches the argument order of
				// confirmAuth in task 4.
				ArrayList<String> param = new ArrayList<String>();
				param.add(authKey);
				param.add(key.getText().toString());
				
				Parse task = new Parse(4);
				task.execute(param);
				
			}
			else if(id == R.id.btnSelectSend)
			{
				// authVerified becomes true only after task 4 succeeds, and it is cleared again
				// after each successful send.
				if(!authVerified)
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "SMS인증이 진행되어야 합니다");
					startActivity(intent);
					return;
				}
				
				if(amount.getText().toString() == null || amount.getText().toString().isEmpty())
				{
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "송금액이 입력되지 않았습니다");
					startActivity(intent);
					return;
				}
				
				// Request code 4 is a yes or no confirmation; OK in onActivityResult starts task
				// 5.
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 2);
				intent.putExtra("message", "송금하시겠습니까?");
				startActivityForResult(intent, 4);
				
			}
			else if(id == R.id.btnCancel)
			{
				// Shows the auth panel and hides the management panel; btnFax and Back in the auth
				// panel do the opposite and also clear authKey and authVerified.
				authLayout.setVisibility(View.VISIBLE);
				manageLayout.setVisibility(View.GONE);
			}
			else if(id == R.id.btnFax)
			{
				authKey = "";
				authVerified = false;
				authLayout.setVisibility(View.GONE);
				manageLayout.setVisibility(View.VISIBLE);
			}
			else if(id == R.id.btnCSPD)
			{
				ArrayList<String> param = new ArrayList<String>();
				Parse task = new Parse(6);
				task.execute(param);
			}
		}
	};

	// Limits the SMS text to 100 bytes in KSC5601
	public final TextWatcher byteLimitWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {				
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {				
			
		}

		@Override
		public void afterTextChanged(Editable s) {				
			try {
				// Counts bytes in KSC5601, where a Hangul letter takes 2 bytes and ASCII takes 1.
				// Typing a 51st Hangul letter gives 102 bytes, so the last character is deleted,
				// leaving 50 letters and 100 bytes. The delete fires this watcher again, so
				// trimming repeats until the text fits.
				if(s.toString().getBytes("KSC5601").length > 100)
				{
					ToastManager.getInstance().showToast(currentActivity, "100바이트를 넘길 수 없습니다.");
					s.delete(s.length() - 1, s.length());
				}
			} catch (UnsupportedEncodingException e) {					
				e.printStackTrace();					
			}	
		}
	};
	
	// Counts down the 180 second validity of the SMS auth number
	public final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1)
			{
				// Remaining time is 179 - timCount. The first tick comes one second after the
				// request with timCount 0 and shows 2분 59초; at timCount 179 it shows 0분 0초, then
				// the count reaches 180 and resets.
				int minute = ((180 - 1) - timCount) / 60;
				int second = ((180 - 1) - timCount) % 60;
				timer.setText(minute + "분 " + second + "초");
				
				timCount++;
				if(timCount == 180)
				{
					timCount = 0;
					// Stops the ticks and hides the timer, so a new auth request is allowed.
					handler.removeMessages(1);
					findViewById(R.id.countTimer).setVisibility(View.GONE);
				}
				else{
					// Removing pending ticks before posting the next one keeps at most one tick
					// queued, so the countdown never runs twice as fast.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	};
	
	@Override
	public final void loadData() {
		// 가맹점조회
		ArrayList<String> param = new ArrayList<String>();
		// Task 1 loads the store details; onPostExecute fills the screen and loads the image. It
		// runs again after a successful cash send.
		Parse task = new Parse(1);
		task.execute(param);
	}
	

	public final void loadStoreImage(String indate){
		imageUtil = null;
		inDate = indate;
		// A signature from the current time gives Glide a new cache key on each call, so a freshly
		// uploaded image is fetched again instead of coming from the cache.
		String imgUrl = ImageUtil.getStoreImageUrl(code, true);
		Glide.with(this).load(imgUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(imgImage);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On cancel or failure imageUtil is dropped, so the result skips image handling and goes
		// to the switch below.
		if(resultCode != RESULT_OK)
			imageUtil = null;

		// 이미지 처리
		if(imageUtil != null && imageUtil.handleActivityResult(currentActivity, requestCode, resultCode, intent))
		{
			return;
		}

		// 여기서부터는 일반 액티비티 호출에 대한 처리
		switch(requestCode)
		{
		// Error alerts started with request code 1 close this screen when they return OK.
		case 1:
			if (resultCode == RESULT_OK){

				finish();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK){

				// Position indexes wayTypes. Positions 0, 2 and 3 open the photo selector with the
				// type and name key shown, built from the store code; position 1 opens
				// GoodsActivity.
				int position = intent.getIntExtra("position", 0);
				switch (position) {
				case 0:
					if(imageUtil == null)
						imageUtil = new ImageUtil();
					imageUtil.showPhotoSelector(currentActivity, 1, code);
					break;
				case 1:

					startActivity(new Intent(currentActivity, GoodsActivity.class));
					break;
				case 2:
					if(imageUtil == null)
						imageUtil = new ImageUtil();
					imageUtil.showPhotoSelector(currentActivity, 6, code+".JPG_certNo");
					break;
				case 3:
					if(imageUtil == null)
						imageUtil = new ImageUtil();
					imageUtil.showPhotoSelector(currentActivity, 1, "v" +code);
					break;
				}
			}
			break;
		case 4:
			if(resultCode == RESULT_OK)
			{
				
				ArrayList<String> param = new ArrayList<String>();
				
				// Parameter order code, amount, fee matches the storeSendCash arguments in task 5;
				// the fee may be left empty.
				param.add(code);
				param.add(amount.getText().toString());
				param.add(Util.orDefault(fee.getText().toString(), ""));
				Parse task = new Parse(5);
				task.execute(param);
			}
			break;
		case 11:
			if (resultCode == RESULT_OK){
				String date = intent.getStringExtra("message");
				ArrayList<String> param = new ArrayList<String>();
				// The four values go to SendMessage in this order, with the store code third and
				// the chosen date last.
				param.add("");
				param.add("2");
				param.add(code);
				param.add(date);

				Parse task = new Parse(2);
				task.execute(param);
			}
			break;
		}
	}
	
	@Override
	public final void onBackPressed() {
		// Back in the auth panel leaves it and clears the auth state, like btnFax; otherwise it
		// closes the screen.
		if(authLayout.getVisibility() == View.VISIBLE)
		{
			authKey = "";
			authVerified = false;
			authLayout.setVisibility(View.GONE);
			manageLayout.setVisibility(View.VISIBLE);
		}
		else{
			finish();
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		// Removes pending ticks so the handler never updates the timer views after the activity is
		// gone.
		handler.removeMessages(1);
		super.onDestroy();
	}
	
	/**
	 * Set by task 3, and cleared by btnFax, Back and a successful send.
	 */
	public String authKey = "";
	/**
	 * Gate for btnSelectSend; true only between a successful task 4 and the next send, btnFax or
	 * Back.
	 */
	public boolean authVerified = false;
	
	/**
	 * Runs one numbered server call off the main thread. Maneger fills status[0] as an out value,
	 * and 1 means success, and returns the result array. onPostExecute then handles the result on
	 * the main thread, using the same task number.
	 */
	public class Parse extends AsyncTask<List<?>, Void, Void> {

		public final int[] status = new int[1];
		public final int task;
		public String[] result;

		public Parse(int no) {

			task = no;

		}

		@Override
		public final Void doInBackground(List<?>... params) {
			try {

				// Each execute call passes one list; tasks 1, 3 and 6 pass an empty one and use
				// fields or no arguments.
				List<?> parameters = params[0];

				switch (task) {
				case 1:
					result = Maneger.getInstance().StoreDetail(status,code);
					break;
				case 2:
					result = Maneger.getInstance().SendMessage(status, (String)parameters.get(0), (String)parameters.get(1), (String)parameters.get(2), (String)parameters.get(3));
					break;
				case 3:
					result = Maneger.getInstance().requestAuth(status);
					break;
				case 4:
					result = Maneger.getInstance().confirmAuth(status,(String) parameters.get(0), (String) parameters.get(1));
					break;
				case 5:
					result = Maneger.getInstance().storeSendCash(status,(String) parameters.get(0), (String) parameters.get(1), (String) parameters.get(2));
					break;
				case 6:
					result = Maneger.getInstance().putCsPartBoard(status);
					break;
				}

			} catch (Exception e) {
				e.toString();
				// Any exception cancels the task, so onCancelled shows Data.serverMessage instead
				// of the normal result handling.
				cancel(true);
			}

			return null;
		}

		@Override
		public final void onCancelled() {
			super.onCancelled();

			// The alert shows only while the progress indicator is still up. Its request code 1
			// makes an OK close the screen through onActivityResult.
			if (indicator != null && indicator.showing) {
				indicator.hide();

				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("message", Data.serverMessage);
				startActivityForResult(intent, 1);
			}
		}

		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (indicator != null && indicator.showing)
				indicator.hide(); 

			if(!isCancelled())
			{
				switch (task) {
				case 1:
					if(this.status[0] == 1)
					{						
						((TextView)findViewById(R.id.etCode)).setText(UserData.getInstance().zoneCode);

						//가맹점정보
						((TextView)findViewById(R.id.etName)).setText(this.result[0]);
						((TextView)findViewById(R.id.etPhone)).setText(this.result[1]);
						((TextView)findViewById(R.id.etReply)).setText(UserData.getInstance().storeReplyPhone);
						//정산정보
						((TextView)findViewById(R.id.etPayee)).setText(this.result[3]);
						((TextView)findViewById(R.id.etAccNo)).setText(this.result[4]);
						((TextView)findViewById(R.id.etBank)).setText(UserData.getInstance().storeBankName);
						((TextView)findViewById(R.id.etAccOwner)).setText(this.result[6]);
						((TextView)findViewById(R.id.etHp)).setText(UserData.getInstance().storeMobile);

						// Maps result[7] to payTypes: "1" gives index 0, anything else index 1.
						int typeIndex = 0;
						if(!this.result[7].equals("1"))
							typeIndex = 1;

						((TextView)findViewById(R.id.etPayType)).setText(payTypes[typeIndex]);

						((TextView)findViewById(R.id.etAGName)).setText(this.result[8]);
						((TextView)findViewById(R.id.etBpNo)).setText(this.result[9]);
						((TextView)findViewById(R.id.etSReply)).setText(this.result[10]);

						// Example: result[11] "15" matches day_values[3] and shows days[3]; an
						// unmatched value such as "7" is shown as is.
						String day = this.result[11];
						for(int i = 0 ; i < day_values.length; i++)
						{
							if(day_values[i].equals(day))
							{
								day = days[i];
								break;
							}
						}
						((TextView)findViewById(R.id.etAGFax)).setText(day);

						inDate = this.result[19];
						
						String msgText = this.result[23];
						// Keeps only the text before the first '.', so "123.45" shows as "123";
						// text without a dot is shown whole.
						if(msgText.contains("."))
						{
							msgText = msgText.substring(0,msgText.indexOf("."));
						}
						((TextView)findViewById(R.id.etIndate)).setText(msgText);
						
						
						((TextView)findViewById(R.id.DP24)).setText(Util.orDefault(this.result[24], ""));
						((TextView)findViewById(R.id.DP25)).setText(Util.orDefault(this.result[25], ""));
						// Shown only when it has exactly 13 characters, as the first six plus a
						// mask: "1234567890123" becomes "123456-*******". Any other length shows
						// blank.
						String dp26 = Util.orDefault(this.result[26], "");
						((TextView)findViewById(R.id.DP26)).setText((dp26.length() == 13)?dp26.substring(0, 6)+"-*******":"");
						((TextView)findViewById(R.id.DP27)).setText(Util.orDefault(this.result[27], ""));
						((TextView)findViewById(R.id.DP28)).setText(Util.orDefault(this.result[28], ""));
						((TextView)findViewById(R.id.DP29)).setText(Util.orDefault(this.result[29], ""));

						loadStoreImage(this.result[19]);
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivityForResult(intent, 1);
					}
					break;
				case 2:
					if(this.status[0] == 1)
					{	
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					break;
				case 3:
					if(this.status[0] == 1)
					{		
						// The first element of result[1], split by splitBoxLines, becomes the key
						// that task 4 sends back.
						String[] temp = Util.splitBoxLines(this.result[1]);	
						authKey = temp[0];
						
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "인증 요청되었습니다");
						startActivity(intent);
						
						findViewById(R.id.countTimer).setVisibility(View.VISIBLE);
						// Starts the countdown. timCount is 0 here because btnRequestAuth refuses
						// requests while it is above 0.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					break;
				case 4:
					if(this.status[0] == 1)
					{		
						// A confirmed number ends the countdown early and resets timCount, which
						// also allows a later auth request.
						timCount = 0;
						
						handler.removeMessages(1);
						findViewById(R.id.countTimer).setVisibility(View.GONE);
						authVerified = true;
						
						key.getText().clear();
						
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "인증 완료되었습니다");
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					break;
				case 5:
					if(this.status[0] == 1)
					{								
						// Clearing the auth state means each cash send needs a new SMS
						// verification; loadData then refreshes the shown details.
						authVerified = false;
						authKey = "";
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", this.result[0]);
						startActivity(intent);
						
						loadData();
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);  
					}
					break;
				case 6:
					if(this.status[0] == 1)
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", Data.serverMessage);
						startActivity(intent);
					}
					break;
				}
			}
			else
			{
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("message", Data.serverMessage);
				startActivityForResult(intent, 1);
			}


		}

		@Override
		public final void onPreExecute() {
			// Shows the progress indicator, which onPostExecute or onCancelled hides.
			if (!isCancelled())
				indicator.show();
		}

	}
}
