/*
 * Popup menu for one order that forwards the order details it receives to other screens. onCreate
 * copies the intent extras into fields, shows the branch name and wires five buttons to one click
 * listener. Dispatch, order result and the Naver control screen each start their activity and
 * close this menu. The branch button runs Parser, which fetches the branch list through
 * Maneger.BranchList into UserData.listItems and then opens a selection screen. A choice returned
 * under request code 10 is written to UserData, clears TabControll's order cache if the branch
 * changed, and is saved before the menu closes.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AlertPanelMenu extends Activity {
	public Button workerButton;
	public Button orderResultButton;
	public Button naverControlButton;
	public Button branchListButton;
	public Button closeButton;
	public String stName;

	/**
	 * Order fields copied from the incoming extras and passed on unchanged to the dispatch screen.
	 */
	public String orderNo;
	public String confX;
	public String confY;
	public String startAddr;
	public String destAddr;
	public String ordStatus;
	public int prevScreen;
	public String partnerCode;
	public int slaAchievedMinutes;
	public int allocateLimitCount;
	public String orderAgencyId;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_alert_panel_menu);

		// This call goes through the override below, so the portrait lock has no effect on API
		// level 26.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		stName = getIntent().getStringExtra("st_name");
		this.orderNo = getIntent().getStringExtra("ORD_NO");
		this.confX = getIntent().getStringExtra("CONF_X");
		this.confY = getIntent().getStringExtra("CONF_Y");
		this.startAddr = getIntent().getStringExtra("start_addr");
		this.destAddr = getIntent().getStringExtra("dest_addr");
		this.ordStatus = getIntent().getStringExtra("ord_status");
		// Integer extras fall back to 0 when absent; "page" is later sent to OrderResult as
		// "PREV_SCREEN".
		this.prevScreen = getIntent().getIntExtra("page", 0);
		this.partnerCode = getIntent().getStringExtra("partnerCode");
		this.slaAchievedMinutes = getIntent().getIntExtra("slaAchievedMinutes", 0);
		this.allocateLimitCount = getIntent().getIntExtra("allocateLimitCount", 0);
		this.orderAgencyId = getIntent().getStringExtra("orderAgencyId");

		TextView brName = (TextView) this.findViewById(R.id.brName);
		brName.setText(stName);

		workerButton = (Button) findViewById(R.id.btnWorkerControl);
		orderResultButton = (Button) findViewById(R.id.btnOrderResult);
		naverControlButton = (Button) this.findViewById(R.id.btnNaverControl);
		branchListButton = (Button) this.findViewById(R.id.btnBranchList);
		closeButton = (Button) findViewById(R.id.btnClose);

		workerButton.setOnClickListener(this.clickListener);
		orderResultButton.setOnClickListener(this.clickListener);
		naverControlButton.setOnClickListener(this.clickListener);
		branchListButton.setOnClickListener(this.clickListener);
		closeButton.setOnClickListener(this.clickListener);

		// Branch selection is offered only to users at level 40 or above, or with branchAuth set.
		if (UserData.getInstance().userLevel >= 40 || UserData.getInstance().branchAuth) {
			branchListButton.setVisibility(View.VISIBLE);
		}
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are ignored on API level 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			super.setRequestedOrientation(requestedOrientation);
	}

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			Intent intent;
			if (id == R.id.btnWorkerControl) {
				// Dispatch needs dispatchAuth. Without it a toast is shown and the menu stays open.
				if (!UserData.getInstance().dispatchAuth) {
					ToastManager.getInstance().showToast(AlertPanelMenu.this, "라이더 배차 권한이 없습니다.");
					return;
				}

				// CLEAR_TOP with SINGLE_TOP reuses a WorkerBaechaNew already in the task:
				// activities above it are removed and it receives this intent instead of a new
				// instance being created.
				intent = new Intent(AlertPanelMenu.this, WorkerBaechaNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("ORD_NO", orderNo);
				intent.putExtra("CONF_X", confX);
				intent.putExtra("CONF_Y", confY);
				intent.putExtra("start_addr", startAddr);
				intent.putExtra("dest_addr", destAddr);
				intent.putExtra("ord_status", ordStatus);
				intent.putExtra("partnerCode", partnerCode);
				intent.putExtra("slaAchievedMinutes", slaAchievedMinutes);
				intent.putExtra("allocateLimitCount", allocateLimitCount);
				intent.putExtra("orderAgencyId", orderAgencyId);
				startActivity(intent);
				finish();
				return;
			} else if (id == R.id.btnOrderResult) {
				// OrderResult receives only the previous screen and the order number.
				intent = new Intent(AlertPanelMenu.this, OrderResult.class);
				intent.putExtra("PREV_SCREEN", prevScreen);
				intent.putExtra("ORD_NO", orderNo);
				startActivity(intent);
				finish();
				return;
			} else if (id == R.id.btnNaverControl) {
				// SINGLE_TOP and REORDER_TO_FRONT bring an existing instance forward instead of
				// stacking another; no order data is passed.
				AlertPanelMenu.this.startActivity(
						new Intent(AlertPanelMenu.this, WorkerControlNaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				AlertPanelMenu.this.finish();
				return;
			} else if (id == R.id.btnBranchList) {
				List data = new ArrayList();
				data.add("0");

				// The menu stays open while the fetch runs; Parser decides afterward whether it
				// closes.
				Parser task = new Parser();
				task.execute(data);
				return;
			} else if (id == R.id.btnClose) {
				AlertPanelMenu.this.finish();
				return;
			}
		}
	};

	public class Parser extends AsyncTask<List<String>, Void, Void> {
		public String[] results;
		/**
		 * Filled by Maneger.BranchList; onPostExecute treats 1 as success.
		 */
		public final int[] code = new int[1];
		public final int taskType;

		public Parser() {
			taskType = 1;
		}

		public Void doInBackground(List<String>... paramVarArgs) {
			try {
				List data = paramVarArgs[0];
				if (this.taskType == 1) {
					this.results = Maneger.getInstance().BranchList(this.code);
				}
			} catch (Exception localException) {
				String str = localException.toString();
				// On failure the task is cancelled. onCancelled shows a message and the menu stays
				// open.
				cancel(true);
			}
			return null;
		}

		/**
		 * Runs on the main thread in place of onPostExecute once doInBackground has cancelled the
		 * task.
		 */
		protected void onCancelled() {
			super.onCancelled();
			ToastManager.getInstance().showToast(AlertPanelMenu.this, "지사 목록을 불러오지 못했습니다.");
		}

		protected void onPostExecute(Void paramVoid) {
			super.onPostExecute(paramVoid);

			if (!this.isCancelled()) {
				if (this.taskType == 1) {
					int successful = this.code[0];
					if (successful == 1) {
						int offset = 0;
						// results[0] is the branch count.
						int branchCount = Util.parseIntSafe(this.results[offset]);
						// The shared list is emptied first, so entries left from an earlier fetch
						// do not remain.
						UserData.getInstance().listItems.clear();

						// With multiBranch an "ALL" entry goes first, so every branch position shifts by
						// one.
						if (UserData.getInstance().multiBranch) {
							AlertList data = new AlertList(0);
							data.type = 1;
							data.title = "지사전체";
							data.code = "ALL";
							UserData.getInstance().listItems.add(data);
						}

						// Each branch takes five entries: code, name, then three that are skipped.
						// Starting from offset 0, the first branch reads results[1] and results[2]
						// and leaves offset at 5, and the second reads results[6] and results[7].
						// Any exception, such as results being shorter than the count implies,
						// ends the loop and keeps the branches already added.
						for (int i = 0; i < branchCount; i++) {
							try {
								Branch data = new Branch(0);
								data.code = this.results[++offset];
								data.name = this.results[++offset];
								offset += 3;
								AlertList data2 = new AlertList(0);
								data2.type = 1;
								data2.title = data.name;
								data2.code = data.code;
								UserData.getInstance().listItems.add(data2);
							} catch (Exception localException) {
								break;
							}
						}

						Intent it = null;
						// With multiBranch the select screen takes over and this menu closes. Otherwise
						// the list opens with request code 10, handled in onActivityResult.
						if (UserData.getInstance().multiBranch) {
							it = new Intent(AlertPanelMenu.this, AlertSelectListActivity.class);
							// The select screen receives the current ownerName as "brCode" and a
							// flag showing that this menu opened it.
							it.putExtra("brCode", UserData.getInstance().ownerName);
							it.putExtra("isCalledPanel", true);
							AlertPanelMenu.this.startActivity(it);
							AlertPanelMenu.this.finish();
						} else {
							it = new Intent(AlertPanelMenu.this, AlertListActivity.class);
							it.putExtra("requestCode", 1);
							it.putExtra("title", "지사 선택");
							// The list screen gets the title and a requestCode extra of 1; the
							// request code 10 passed here is what onActivityResult checks.
							AlertPanelMenu.this.startActivityForResult(it, 10);
						}
					} else {
						Intent it = new Intent(AlertPanelMenu.this, AlertActivity.class);
						it.putExtra("requestCode", 1);
						// A non-success code shows Data.serverMessage as the message and closes the menu.
						it.putExtra("message", Data.serverMessage);
						AlertPanelMenu.this.startActivity(it);
						AlertPanelMenu.this.finish();
					}
				}
			}
		}

		protected void onPreExecute() {
			if (!this.isCancelled()) {
			}
		}
	}

	/**
	 * Only request 10 is handled. Any result closes the menu, but only RESULT_OK applies a choice.
	 * A missing "position" extra defaults to 0, which is the "ALL" entry when multiBranch added
	 * one.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10) {
			boolean changed = false;
			if (resultCode == RESULT_OK) {
				int position = data.getIntExtra("position", 0);
				AlertList alertData = (AlertList) UserData.getInstance().listItems.get(position);
				// With multiBranch the choice goes to ownerName and multiBrName, otherwise to searchBrCode
				// and searchBrName. changed compares against the previous login ID.
				if (UserData.getInstance().multiBranch) {
					changed = !alertData.code.equals(UserData.getInstance().ownerName);
					UserData.getInstance().ownerName = alertData.code;
					UserData.getInstance().multiBrName = alertData.title;
				} else {
					changed = !alertData.code.equals(UserData.getInstance().searchBrCode);
					UserData.getInstance().searchBrCode = alertData.code;
					UserData.getInstance().searchBrName = alertData.title;
				}

				// A different branch empties the shared TabControll's orderMap and its
				// lastRequestTime; picking the same branch keeps both.
				if (changed) {
					TabControll tabControll = TabControll.instance;
					tabControll.orderMap.clear();
					tabControll.lastRequestTime = "";
				}

				// Settings are saved under "setup" on every RESULT_OK, whether or not the branch
				// changed.
				LocationIO.getInstance().saveSettings(this, "setup");
			}

			finish();
		}
	}
}
