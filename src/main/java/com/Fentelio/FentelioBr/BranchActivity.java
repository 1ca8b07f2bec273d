/*
 * Loads one branch's settings from a server, shows them in inputs and buttons, and sends changes
 * back as separate update requests. Each request runs as a one-shot Parser task chosen by an
 * integer task type. The task's string arguments come from activity fields, and its results are
 * written back into those fields on the UI thread. initViews wires every button to clickListener,
 * and loadData then runs task 1 for the user's own branch. A click either sends a request, or
 * opens a picker or reason dialog whose answer comes back through onActivityResult and may then
 * start a request. Pickers are filled through the shared UserData listItems list, and their
 * answers come back as a position into that list.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class BranchActivity extends BaseActivity
{

	/**
	 * Runs one Maneger call on a background thread, chosen by taskType 1 to 9, then updates the UI
	 * in onPostExecute. The call's status lands in resultCode[0], where 1 means success, and its
	 * data lands in resultData. Like any AsyncTask, each instance may be executed only once, so
	 * every request builds a new Parser.
	 */
	public class Parser extends AsyncTask<List<String>, Void, Void>
	{
		public final int      taskType;
		/**
		 * A one-element array so the Maneger call can write its status code back through the
		 * reference.
		 */
		public final int[]    resultCode = new int[1];
		/**
		 * The layout depends on taskType; for task 1 it is read at fixed indices 0 to 6 in
		 * onPostExecute.
		 */
		public String[]       resultData;
		/**
		 * Holds the exception text when the background call throws.
		 */
		public String         errorMessage;

		public Parser(int taskType)
		{
			this.taskType = taskType;
		}

		@Override
		public final void onPreExecute()
		{// callback from the calling thread, has access to UI
		 // elements
			if (isCancelled()) // call cancel();on calling AsyncTask
								// instance to cancel
				// before onPreExecute()
				return;
			// The indicator stays up until onPostExecute or onCancelled hides it.
			indicator.show();
		}

		@Override
		public final void onCancelled()
		{
			// After cancel(true), AsyncTask runs this on the UI thread in place of onPostExecute,
			// so this path must hide the indicator and report the failure itself.
			super.onCancelled();
			if ((indicator != null) && indicator.showing)
				indicator.hide();
			Intent goDetail = new Intent(currentActivity, AlertActivity.class);
			goDetail.putExtra("requestCode", 1);
			goDetail.putExtra("message", currentActivity.getText(R.string.networkFaild));
			startActivity(goDetail);
		}

		@Override
		public final Void doInBackground(List<String>... param)
		{
			try
			{
				// The positional arguments must match each Maneger method's parameter order; for
				// example, task 2 expects branch code, amount, count, an empty string and a
				// reason. Task 9 reads nothing from the list.
				List<String> in = param[0];
				switch (taskType)
				{
					case 1:
						resultData = Maneger.getInstance().BranchDetail(resultCode, in.get(0));
						break;
					case 2:
						resultData = Maneger.getInstance().StoreUpdateDvryCharge(resultCode, in.get(0), in.get(1), in.get(2), in.get(3), in.get(4));
						break;
					case 3:
						resultData = Maneger.getInstance().StoreUpdateCookTime(resultCode, in.get(0), in.get(1), in.get(2), in.get(3), in.get(4));
						break;
					case 4:
						resultData = Maneger.getInstance().BranchUpdateBulletin(resultCode, in.get(0), in.get(1));
						break;
					case 5:
						resultData = Maneger.getInstance().StoreUpdateDvryWorkYn(resultCode, in.get(0), in.get(1), in.get(2), in.get(3));
						break;
					case 6:
						resultData = Maneger.getInstance().BranchUpdateOpenCloseTime(resultCode, in.get(0), in.get(1));
						break;
					case 7:
						resultData = Maneger.getInstance().StoreUpdateDvryYN(resultCode, in.get(0), in.get(1), in.get(2), in.get(3));
						break;
					case 8:
						resultData = Maneger.getInstance().BranchUpdateSearchCfg(resultCode, in.get(0), in.get(1));
						break;
					case 9:
						resultData = Maneger.getInstance().BranchList(resultCode);
						break;
				}
			}
			catch (Exception e)
			{
				// Any exception here, including an index error from a list that is too short, is
				// recorded and turns into a cancel, which leads to the network-failure alert in
				// onCancelled.
				errorMessage = e.toString();
				cancel(true);
			}
			return null;
		}

		@Override
		public final void onPostExecute(Void result)
		{// success/ failure UI callback from doInBackground()
			super.onPostExecute(result);
			if ((indicator != null) && indicator.showing)
				indicator.hide();
			if (!isCancelled())
			{
				switch (taskType)
				{
					case 1:
					{
						// Task 1 data: [0] amount, [1] count, [2] cook minutes, [3] current
						// traffic label, [4] status code, [5] open and close times joined, [6]
						// search setting in minutes.
						if (resultCode[0] == 1)
						{
							amountInput.setText(resultData[0]);
							countInput.setText(resultData[1]);
							// 조리시간
							cookMinutes = resultData[2];
							Button b = (Button) findViewById(R.id.time);
							b.setText(cookMinutes + "분");

							// 콜상황
							previousTraffic = resultData[3];
							b = (Button) findViewById(R.id.callSituation);
							// Right after a load this shows the server's label followed by the
							// local choice, which starts as trafficLabels[0], until the user picks
							// another.
							b.setText(previousTraffic + " -> " + selectedTraffic);

							// 배달가맹 영업/휴식 상태
							deliveryStatus = resultData[4];
							// A code other than Y, N or D leaves the button text as it was,
							// although deliveryStatus still holds that code.
							if (deliveryStatus.equals("Y")) // 영업
							{
								b = (Button) findViewById(R.id.branchStatus);
								b.setText(statusLabels[0]);
							}
							else if (deliveryStatus.equals("N")) // 휴식
							{
								b = (Button) findViewById(R.id.branchStatus);
								b.setText(statusLabels[1]);
							}
							else if (deliveryStatus.equals("D")) // 배달대행휴식
							{
								b = (Button) findViewById(R.id.branchStatus);
								b.setText(statusLabels[2]);
							}

							// 시작과 마감 시간 설정
							String temp = resultData[5];
							// Expects open time in the first four characters and close time in the
							// rest; for example, "09002300" gives "0900" and "2300", shown as
							// "09:00" and "23:00". formatTime needs at least four characters in
							// each part.
							openTime = temp.substring(0, 4);
							closeTime = temp.substring(4, temp.length());
							openTimeButton.setText(formatTime(openTime));
							closeTimeButton.setText(formatTime(closeTime));

							// 오더노출 시간
							searchSetting = resultData[6];
							// "0", 로 설정된 경우 사용안함 으로 표시
							if ("0".equals(searchSetting))
							{
								b = (Button) findViewById(R.id.orderDelay);
								b.setText("사용안함");
							}
							else
							{
								b = (Button) findViewById(R.id.orderDelay);
								b.setText(searchSetting + "분");
							}
						}
						else
						{
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
					}
					break;
					case 2:
					case 3:
					case 5:
					case 6:
					case 7:
					case 8:
						// These updates change no local state; the server message is shown whether
						// or not the status is 1.
						if (resultCode[0] == 1)
						{
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
						else
						{
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
						break;
					case 4:
					{
						if (resultCode[0] == 1)
						{
							// Only after the server accepts does the chosen label become the
							// previous one, so the button then reads the same label on both sides
							// of the arrow.
							previousTraffic = selectedTraffic;
							Button b = (Button) findViewById(R.id.callSituation);
							b.setText(previousTraffic + " -> " + selectedTraffic);
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
						else
						{
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
					}
					break;
					case 9:
					{
						if (resultCode[0] == 1)
						{
							AlertList al = null;
							// Element 0 holds the record count, and the records start at index 1.
							Data.rowCount = Util.toInt(resultData[0]);
							int i = 0, j;
							j = 1;
							UserData.getInstance().listItems.clear();
							// The current branch goes in first, so position 0 of the picker always
							// reselects it. Records with the same code as branchCode are skipped
							// below so it is not listed twice.
							al = new AlertList(0);
							al.type = 1;
							al.title = UserData.getInstance().branchName;
							al.code = UserData.getInstance().branchCode;
							UserData.getInstance().listItems.add(al);
							// 지사 한 건은 5개 항목으로 구성 (코드, 이름 순으로 시작)
							while (i < Data.rowCount)
							{
								try
								{
									// Each record takes five consecutive strings: code at j, name
									// at j+1, then three that are skipped, so j moves forward by
									// 5. With rowCount 2, the records sit at indices 1 to 5 and 6
									// to 10.
									Branch b = new Branch(0);
									b.code = resultData[j];
									j++;
									b.name = resultData[j];
									j++;
									j++;
									j++;
									j++;
									if (!b.code.equals(UserData.getInstance().branchCode))
									{
										al = new AlertList(0);
										al.type = 1;
										al.title = b.name;
										al.code = b.code;
										UserData.getInstance().listItems.add(al);
									}
									i++;
								}
								catch (Exception e)
								{
									// If resultData is shorter than rowCount records, the index
									// error stops the loop. Entries added so far are kept, and the
									// picker still opens.
									break;
								}
							}
							Intent goDetail = new Intent(currentActivity, AlertListActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("title", "지사 선택");
							// The answer comes back in onActivityResult case 6, which reads
							// listItems by the returned position.
							startActivityForResult(goDetail, 6);
						}
						else
						{
							Intent goDetail = new Intent(currentActivity, AlertActivity.class);
							goDetail.putExtra("requestCode", 1);
							goDetail.putExtra("message", Data.serverMessage);
							startActivity(goDetail);
						}
					}
					break;
				}
			}
			else
			{
				Intent goDetail = new Intent(currentActivity, AlertActivity.class);
				goDetail.putExtra("requestCode", 1);
				goDetail.putExtra("message", errorMessage);
				startActivity(goDetail);
			}

		}
	}

	/**
	 * The picker for R.id.time lists these in order, and case 1 maps the returned position back by
	 * index, so the two must stay in the same order.
	 */
	public final String[] minuteOptions      = new String[] { "0", "5", "10", "15", "20", "25", "30", "40", "50", "60" };
	/**
	 * Index 0 is a label rather than a number; onActivityResult case 5 turns position 0 into "0".
	 */
	public final String[] extraMinuteOptions = new String[] { "사용안함", "5", "10", "15", "20", "25", "30", "35", "40" };

	/**
	 * Starts the dialog at the stored HHMM time, or at 00:00 when the time is empty. The chosen
	 * time is saved zero-padded; for example, 9:05 becomes "0905". requestId R.id.openTime updates
	 * the open fields, and any other id updates the close fields.
	 */
	public static void showTimePicker(final BranchActivity activity, final int requestId, String time)
	{
		String[] s = formatTime(Util.isEmpty(time) ? "0000" : time).split(":");
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				String time = String.format("%02d%02d", hourOfDay, minute);
				if (requestId == R.id.openTime)
				{
					activity.openTime = time;
					activity.openTimeButton.setText(formatTime(time));
				}
				else
				{
					activity.closeTime = time;
					activity.closeTimeButton.setText(formatTime(time));
				}
			}
		}, Integer.parseInt(s[0]), Integer.parseInt(s[1]), true).show();
	}

	/**
	 * Turns "0930" into "09:30"; characters after the fourth are ignored, and the input must have
	 * at least four characters.
	 */
	public static String formatTime(String time)
	{
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}

	public final String[] trafficLabels = new String[] { "원활", "지체", "정체" };
	/**
	 * statusCodes and statusLabels are parallel by index: the branchStatus picker and
	 * onActivityResult case 3 both pair code i with label i.
	 */
	public final String[] statusCodes   = new String[] { "Y", "N", "D" };
	public final String[] statusLabels  = new String[] { "영업", "휴식", "배달대행휴식" };
	public String         selectedTraffic                = trafficLabels[0];

	public Button branchButton;

	/**
	 * Upper bounds enforced by the text watchers in initViews.
	 */
	public final int countLimit  = 100;
	public final int amountLimit = 99999;

	@Override
	public final void initViews()
	{
		initActivity(this, R.layout.activity_br_branch);
		showBackButton();
		setTitleText("지사 일괄설정");

		amountInput = (EditText) findViewById(R.id.amount);
		countInput = (EditText) findViewById(R.id.count);

		// When typing pushes the value above amountLimit, the text is replaced with "99999" and
		// the cursor moved to the end. The setText call fires this watcher again, but the value
		// then equals the limit, so it stops.
		amountInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!s.toString().isEmpty())
					if (Integer.parseInt(s.toString()) > amountLimit)
					{
						amountInput.setText(String.valueOf(amountLimit));
						amountInput.setSelection(amountInput.getText().length());
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Same clamp for count, capped at 100.
		countInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!s.toString().isEmpty())
					if (Integer.parseInt(s.toString()) > countLimit)
					{

						countInput.setText(String.valueOf(countLimit));
						countInput.setSelection(countInput.getText().length());
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		openTimeButton = (Button) findViewById(R.id.openTime);
		closeTimeButton = (Button) findViewById(R.id.closeTime);
		openTimeButton.setOnClickListener(clickListener);
		closeTimeButton.setOnClickListener(clickListener);

		Button button = (Button) findViewById(R.id.extraRequest);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.normalRequest);
		button.setOnClickListener(clickListener);

		button = (Button) findViewById(R.id.time);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.callSituation);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.branchStatus);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.timeSetting);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.alert);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.callUpdate);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.dvryStatus);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.upDate);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.orderDelay);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.upDate3);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.region);
		branchButton = button;
		button.setText(UserData.getInstance().branchName);
		// Only users with level 40 or above, or with branchAuth set, can change branch. For other users
		// the button only shows the name.
		if ((UserData.getInstance().userLevel >= 40) || UserData.getInstance().branchAuth)
			button.setOnClickListener(clickListener);

		// Starts as the user's own branch; onActivityResult case 6 can replace it, and every later
		// request sends the current value.
		branchCode = UserData.getInstance().branchCode;
	}

	@Override
	public final void loadData()
	{
		List<String> list = new ArrayList<String>();
		// Task 1 takes only the branch code.
		list.add(branchCode);
		new Parser(1).execute(list);
	}

	public String   memo;
	public String   deliveryStatus;
	public String   previousTraffic;
	public String   cookMinutes;
	public String   branchCode;
	public String   openTime;
	public String   closeTime;
	public String   searchSetting;
	public EditText amountInput, countInput;
	public Button   openTimeButton, closeTimeButton;

	/**
	 * Set by the extraRequest and normalRequest buttons, and read by requestExtraCharge to send
	 * "Y" or "N".
	 */
	public boolean extraChargeFlag;

	/**
	 * Shared by all buttons and dispatched on the view id; several branches only open a dialog,
	 * and the actual request is sent later from onActivityResult.
	 */
	public final View.OnClickListener clickListener = new View.OnClickListener()
										{
											public void onClick(View v)
											{
												Intent goDetail;
												switch (v.getId())
												{
													case R.id.timeSetting:
														String amount = amountInput.getText().toString();
														String count = countInput.getText().toString();
														// Both fields must be non-empty and digits only; the
														// pattern also matches an empty string, so the
														// isEmpty checks are what reject empty input.
														if (Util.isEmpty(amount) || Util.isEmpty(count)
																|| !Pattern.matches("^[0-9]*$", amount) || !Pattern.matches("^[0-9]*$", count))
														{
															ToastManager.getInstance().showToast(BranchActivity.this,
																	"숫자만 정확히 입력해 주세요.");
															return;
														}
														int amountParse = Integer.parseInt(amount);
														int countParse = Integer.parseInt(count);
														// Any non-zero value needs a reason first: "0" and
														// "3" open the reason dialog (result 11), while "0"
														// and "0" send task 2 at once with the fixed
														// no-reason text.
														if ((amountParse > 0) || (countParse > 0))
														{
															goDetail = new Intent(currentActivity, AlertExtraChargeReasonActivity.class);
															startActivityForResult(goDetail, 11);
														}
														else
														{
															List<String> list = new ArrayList<String>();
															list.add(branchCode);
															list.add(amount);
															list.add(count);
															list.add("");
															list.add("할증사유없음");
															new Parser(2).execute(list);
														}
														break;
													case R.id.alert:
														goDetail = new Intent(currentActivity, AlertActivity.class);
														goDetail.putExtra("requestCode", 10);
														goDetail.putExtra("message", "전체 오더 또는 현 시간 이후 주문에 대한 조리 시간 변경을 선택해 주세요");
														// The chosen option's message comes back in case 4,
														// which continues the cook-time update.
														startActivityForResult(goDetail, 4);
														break;
													case R.id.callUpdate:
														if (Util.isEmpty(selectedTraffic))
														{
															goDetail = new Intent(currentActivity, AlertActivity.class);
															goDetail.putExtra("requestCode", 1);
															goDetail.putExtra("message", "콜 상황을 선택하십시오.");
															startActivity(goDetail);
														}
														else
														{
															List<String> list = new ArrayList<String>();
															list.add(branchCode);
															list.add(selectedTraffic);
															// Task 4 sends the branch code and the selected
															// traffic label.
															new Parser(4).execute(list);
														}
														break;
													case R.id.dvryStatus:
														if (Util.isEmpty(deliveryStatus))
														{
															goDetail = new Intent(currentActivity, AlertActivity.class);
															goDetail.putExtra("requestCode", 1);
															goDetail.putExtra("message", "배달가맹 영업/휴식 상태를 선택하십시오.");
															startActivity(goDetail);
														}
														else
														{
															// Statuses other than "Y" need a reason through
															// result 13 before task 5 is sent; "Y" is sent at
															// once with an empty reason.
															if (!"Y".equals(deliveryStatus))
															{
																goDetail = new Intent(currentActivity, AlertExtraChargeReasonActivity.class);
																startActivityForResult(goDetail, 13);
															}
															else
															{
																List<String> list = new ArrayList<String>();
																list.add(branchCode);
																list.add(deliveryStatus);
																list.add("");
																list.add("");
																new Parser(5).execute(list);
															}
														}
														break;
													case R.id.time:
														// The list is rebuilt before each picker opens,
														// because all pickers share the same listItems and
														// report back only a position.
														UserData.getInstance().listItems.clear();
														for (int i = 0; i < minuteOptions.length; i++)
														{
															AlertList al = new AlertList(0);
															al.type = 1;
															al.title = minuteOptions[i];
															UserData.getInstance().listItems.add(al);
														}
														goDetail = new Intent(currentActivity, AlertListActivity.class);
														goDetail.putExtra("requestCode", 1);
														goDetail.putExtra("title", "추가지연 시간 목록");
														startActivityForResult(goDetail, 1);
														break;
													case R.id.callSituation:
														UserData.getInstance().listItems.clear();
														for (int i = 0; i < trafficLabels.length; i++)
														{
															AlertList al = new AlertList(0);
															al.type = 1;
															al.title = trafficLabels[i];
															UserData.getInstance().listItems.add(al);
														}
														goDetail = new Intent(currentActivity, AlertListActivity.class);
														goDetail.putExtra("requestCode", 1);
														goDetail.putExtra("title", "콜 상황변경 목록");
														startActivityForResult(goDetail, 2);
														break;
													case R.id.branchStatus:
														UserData.getInstance().listItems.clear();
														for (int i = 0; i < statusCodes.length; i++)
														{
															AlertList al = new AlertList(0);
															al.type = 1;
															al.title = statusLabels[i];
															al.code = statusCodes[i];
															UserData.getInstance().listItems.add(al);
														}
														goDetail = new Intent(currentActivity, AlertListActivity.class);
														goDetail.putExtra("requestCode", 1);
														goDetail.putExtra("title", "배달가맹점 영업/휴식 목록");
														startActivityForResult(goDetail, 3);
														break;
													case R.id.upDate:
														if (Util.isEmpty(openTime) || Util.isEmpty(closeTime))
														{
															goDetail = new Intent(currentActivity, AlertActivity.class);
															goDetail.putExtra("requestCode", 1);
															goDetail.putExtra("message", "오픈/마감 시간을 설정 하세요.");
															startActivity(goDetail);
															return;
														}
														List<String> list = new ArrayList<String>();
														list.add(branchCode);
														// Sent as one string in the same layout task 1
														// returns; for example, "0900" and "2300" become
														// "09002300".
														list.add(openTime + closeTime);
														new Parser(6).execute(list);
														break;
													case R.id.openTime:
														showTimePicker(BranchActivity.this, R.id.openTime, openTime);
														break;
													case R.id.closeTime:
														showTimePicker(BranchActivity.this, R.id.closeTime, closeTime);
														break;
													case R.id.extraRequest:
														goDetail = new Intent(currentActivity, AlertExtraChargeReasonActivity.class);
														// The flag is set before the reason dialog, so
														// requestExtraCharge in case 10 sends "Y".
														extraChargeFlag = true;
														startActivityForResult(goDetail, 10);
														break;
													case R.id.normalRequest:
														extraChargeFlag = false;
														// Sends task 7 at once with "N" and the fixed
														// no-reason text.
														requestExtraCharge("할증사유없음");
														break;
													case R.id.orderDelay:
														UserData.getInstance().listItems.clear();
														for (int i = 0; i < extraMinuteOptions.length; i++)
														{
															AlertList al = new AlertList(0);
															al.type = 1;
															al.title = extraMinuteOptions[i];
															UserData.getInstance().listItems.add(al);
														}
														goDetail = new Intent(currentActivity, AlertListActivity.class);
														goDetail.putExtra("requestCode", 1);
														goDetail.putExtra("title", "오더노출 시간 목록");
														startActivityForResult(goDetail, 5);
														break;
													case R.id.upDate3:
														list = new ArrayList<String>();
														list.add(branchCode);
														// Sends the stored value, which is "0" when the
														// option is turned off.
														list.add(searchSetting);
														new Parser(8).execute(list);
														break;
													case R.id.region:
														list = new ArrayList<String>();
														// Task 9 takes no arguments; its result handling
														// builds the branch list and opens the picker.
														new Parser(9).execute(list);
														break;
												}
											}
										};

	/**
	 * Builds task 7 arguments in order: branch code, "Y" or "N" from extraChargeFlag, an empty
	 * string, then the reason.
	 */
	public final void requestExtraCharge(String reason)
	{
		List<String> list = new ArrayList<String>();
		list.add(branchCode);
		if (extraChargeFlag)
			list.add("Y");
		else
			list.add("N");
		list.add("");
		list.add(reason);
		new Parser(7).execute(list);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1:
				if (resultCode == RESULT_OK)
				{
					// Position defaults to 0 if the extra is missing, and it indexes the same
					// array that filled the picker.
					int position = data.getIntExtra("position", 0);
					cookMinutes = minuteOptions[position];
					Button b = (Button) findViewById(R.id.time);
					b.setText(cookMinutes + "분");
				}
				break;
			case 2:
				if (resultCode == RESULT_OK)
				{
					int position = data.getIntExtra("position", 0);
					selectedTraffic = trafficLabels[position];
					Button b = (Button) findViewById(R.id.callSituation);
					b.setText(previousTraffic + " -> " + selectedTraffic);
				}
				break;
			case 3:
				if (resultCode == RESULT_OK)
				{
					int position = data.getIntExtra("position", 0);
					deliveryStatus = statusCodes[position];
					Button b = (Button) findViewById(R.id.branchStatus);
					b.setText(statusLabels[position]);
				}
				break;
			case 4:
				if (resultCode == RESULT_OK)
				{
					// The choice dialog's message is kept as the memo. When Util.toInt gives more
					// than zero cook minutes, a reason is asked first and case 12 sends task 3;
					// otherwise task 3 goes out now with an empty reason. For example, "15" opens
					// the reason dialog and "0" sends at once.
					memo = data.getStringExtra("message");
					if (Util.toInt(cookMinutes) > 0)
					{
						Intent goDetail = new Intent(currentActivity, AlertExtraChargeReasonActivity.class);
						startActivityForResult(goDetail, 12);
						break;
					}
					List<String> list = new ArrayList<String>();
					list.add(branchCode);
					list.add(cookMinutes);
					list.add("");
					list.add(memo);
					list.add("");
					new Parser(3).execute(list);
				}
				break;
			case 5:
				if (resultCode == RESULT_OK)
				{
					int position = data.getIntExtra("position", 0);
					// Position 0 is the "off" label, stored as "0" to match how task 1 results are
					// shown.
					if (position == 0)
					{
						searchSetting = "0";
						Button b = (Button) findViewById(R.id.orderDelay);
						b.setText("사용안함");
					}
					else
					{
						searchSetting = extraMinuteOptions[position];
						Button b = (Button) findViewById(R.id.orderDelay);
						b.setText(searchSetting + "분");
					}

				}
				break;
			case 6:
				if (resultCode == RESULT_OK)
				{
					int position = data.getIntExtra("position", 0);
					// listItems still holds the branch list built by task 9, so position 0 is the
					// current branch. Task 1 then reloads every setting for the chosen branch.
					AlertList regionDatas = (AlertList) UserData.getInstance().listItems.get(position);
					branchCode = regionDatas.code;
					branchButton.setText(regionDatas.title);
					List<String> list = new ArrayList<String>();
					list.add(branchCode);
					new Parser(1).execute(list);
				}
				break;
			case 10:
				if (resultCode == RESULT_OK)
					requestExtraCharge(data.getStringExtra("reason"));
				break;
			case 11:
				if (resultCode == RESULT_OK)
				{
					String reason = data.getStringExtra("reason");
					String amount = amountInput.getText().toString();
					String count = countInput.getText().toString();
					List<String> list = new ArrayList<String>();
					list.add(branchCode);
					list.add(amount);
					list.add(count);
					list.add("");
					list.add(reason);
					new Parser(2).execute(list);
				}
				break;
			case 12:
				if (resultCode == RESULT_OK)
				{
					String reason = data.getStringExtra("reason");
					List<String> list = new ArrayList<String>();
					list.add(branchCode);
					list.add(cookMinutes);
					list.add("");
					list.add(memo);
					list.add(reason);
					new Parser(3).execute(list);
				}
				break;
			case 13:
				if (resultCode == RESULT_OK)
				{
					String reason = data.getStringExtra("reason");
					List<String> list = new ArrayList<String>();
					List<String> list2 = new ArrayList<String>();
					// Same arguments as the direct "Y" send in clickListener, but with the entered
					// reason.
					list2.add(branchCode);
					list2.add(deliveryStatus);
					list2.add("");
					list2.add(reason);
					new Parser(5).execute(list2);
				}
				break;
		}
	}

	@Override
	public final void onBackPressed()
	{
		finish();
	}

}
