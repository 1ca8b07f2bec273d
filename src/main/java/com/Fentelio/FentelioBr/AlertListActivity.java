/*
 * Shows the shared UserData listItems as header and branch rows and returns a choice to the
 * caller, in one of three modes picked by the requestCode extra. Mode 1 returns the tapped
 * position and can offer a reset that clears the stored branch settings. Mode 2 only shows the
 * list with a close button. Mode 3 lets the user mark one row and type an amount, then returns
 * both. selectedPosition links the item listener to the OK check, and the item listener changes
 * the selected flags on the shared list that the adapter reads when it redraws.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.util.CLog;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.Util;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AlertListActivity extends BaseActivity {

	public MultiAdapter listAdapter;
	public int requestCode;

	/**
	 * Index of the row marked in mode 3; it stays -1 until a row is tapped, and the OK handler
	 * treats -1 as no target chosen.
	 */
	public int selectedPosition = -1;

	@Override
	public final void initViews() {

		initActivity(this, R.layout.activity_alert_list);

		((Button)findViewById(R.id.activity_alert_list_close)).setOnClickListener(clickListener);		
		
		listAdapter = new MultiAdapter(currentActivity, UserData.getInstance().listItems);
		ListView listV = (ListView)findViewById(R.id.listview);
		listV.setAdapter(listAdapter);

		// Defaults to 0 when no requestCode extra is given, which matches none of the cases below,
		// so no item listener is attached and no buttons are made visible here.
		requestCode = intent.getIntExtra("requestCode", 0);

		// 버튼 및 리스너 설정
		switch (requestCode) {

			// 본점, 지점 선택
			case 1: {

				// 초기화 버튼
				if(getIntent().getBooleanExtra("init", false)) {

					Button initBtn = (Button)findViewById(R.id.activity_alert_confirm_btn);
					initBtn.setVisibility(View.VISIBLE);
					initBtn.setOnClickListener(clickListener);
				}
				
				((Button)findViewById(R.id.activity_alert_list_close)).setVisibility(View.VISIBLE);
				((ListView)findViewById(R.id.listview)).setOnItemClickListener(itemClickListener);

				break;
			}

			// Mode 2 attaches no item listener, so taps on rows do nothing and only the close
			// button ends the screen.
			case 2: {

				((Button)findViewById(R.id.activity_alert_list_close)).setVisibility(View.VISIBLE);
				break;
			}

			// 출금캐쉬
			case 3: {

				((ListView)findViewById(R.id.listview)).setOnItemClickListener(itemClickListener);
				((LinearLayout)findViewById(R.id.activity_alert_list_msg)).setVisibility(LinearLayout.VISIBLE);
				((LinearLayout)findViewById(R.id.activity_alert_list_close_area)).setVisibility(LinearLayout.VISIBLE);
				
				String msg = "출금캐쉬 대상:" + UserData.getInstance().orderDetail.storeName;
				((TextView)findViewById(R.id.activity_alert_list_msg_text)).setText(msg);

				EditText area = ((EditText)findViewById(R.id.activity_cash_area));
				// A phone-style keypad is used for typing the amount.
				area.setInputType(InputType.TYPE_CLASS_PHONE);
				area.setHint("금액을 입력하세요.");
				
				Button okBtn = (Button)findViewById(R.id.activity_cash_ok);
				okBtn.setVisibility(View.VISIBLE);
				okBtn.setOnClickListener(clickListener);

				Button cancelBtn = (Button)findViewById(R.id.activity_cash_cancel);
				cancelBtn.setVisibility(View.VISIBLE);
				cancelBtn.setOnClickListener(clickListener);
				break;
			}
		}
	}

	@Override
	public final void loadData() {

		Intent intent = this.intent;
		// The dialog title comes from the title extra.
		String title = intent.getStringExtra("title");
		((TextView)findViewById(R.id.activity_alert_list_title_txt)).setText(title);
	}

	@Override
	public final void onBackPressed() {

		finish();
	}

	/**
	 * 버튼 클릭 이벤트 설정
	 */
	public final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch(v.getId()) {

				// 본점, 지점 선택 페이지 초기화
				case R.id.activity_alert_confirm_btn: {

					// Removes the four stored branch selections, then reloads the setup settings.
					LocationIO.getInstance().removeSetting(currentActivity, "SELECTED_BR_NO_NEW");
					LocationIO.getInstance().removeSetting(currentActivity, "SELECTED_BR_NAME_NEW");
					LocationIO.getInstance().removeSetting(currentActivity, "SELECTED_BR_NO_MULIT");
					LocationIO.getInstance().removeSetting(currentActivity, "SELECTED_BR_NAME_MULIT");

					LocationIO.getInstance().loadSettings(currentActivity, "setup");

					Intent intent = new Intent();
					// Position 0 with init set to true lets the caller tell a reset from an
					// ordinary pick.
					intent.putExtra("position", 0);
					intent.putExtra("init", true);
					setResult(RESULT_OK, intent);
					finish();

					break;
				}


				// Close and cash cancel share one path: a cancelled result with no data.
				case R.id.activity_alert_list_close:

				case R.id.activity_cash_cancel: {

					   // Dialog CANCEL Button 이벤트
						setResult(RESULT_CANCELED);
						finish();
						break;
				}

				// 출금캐쉬
				case R.id.activity_cash_ok: {

					// 대상 선택 여부 체크한다.
					if (selectedPosition == -1) {

						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "입금캐쉬 대상을 선택 하십시오.");
						startActivity(intent);
						break;
					}

					// 입력값 체크한다.
					EditText area = ((EditText)findViewById(R.id.activity_cash_area));

					String amtMsg = area.getText().toString();
					// The typed text is converted by Util.parseIntSafe, and a zero or negative
					// value is rejected with an alert while the screen stays open.
					int amt = Util.parseIntSafe(amtMsg);
					if (amt == 0) {
						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "금액을 입력하십시오.");
						startActivity(intent);
						break;
					}

					if (amt < 0) {

						Intent intent = new Intent(currentActivity, AlertActivity.class);
						intent.putExtra("requestCode", 1);
						intent.putExtra("message", "0보다 큰 금액을 입력하십시오.");
						startActivity(intent);
						break;
					}

					Intent i = new Intent();
					// The amount goes back as the typed text, not the parsed number, together with
					// the chosen row index.
					i.putExtra("message", amtMsg);
					i.putExtra("position", selectedPosition);
					setResult(RESULT_OK, i);
					finish();
					break;
				}

				default:
					break;
			}
		}
	};

	/**
	 * List Item 선택 이벤트 설정
	 */
	public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {

			switch(requestCode) {

				// 본점, 지점 선택
				case 1: {

					Intent intent = new Intent();
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
					break;
				}

				// 출금캐쉬
				case 3: {

					// Mode 3 keeps the screen open: it remembers the row, clears every selected
					// flag, sets only the tapped row's flag and redraws, so exactly one row is
					// highlighted.
					selectedPosition = position;

					CLog.logMemoryUsage();

					for (int i=0; i<UserData.getInstance().listItems.size(); i++) {
						AlertList order = (AlertList)UserData.getInstance().listItems.get(i);
						order.selected = false;
						UserData.getInstance().listItems.set(i, order);
					}

					AlertList order = (AlertList)UserData.getInstance().listItems.get(position);
					order.selected = true;
					UserData.getInstance().listItems.set(position, order);

					listAdapter.notifyDataSetChanged();

				}

				default:
					break;
			}
		}
	};

	// Multi Adapter Class
	public class MultiAdapter extends BaseAdapter {

		public LayoutInflater inflater;	// xml 리소스를 view 객체로 변환
		public ArrayList items;

		public MultiAdapter(Context context, ArrayList items) {

			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public final int getCount() {

			return items.size();
		}

		@Override
		public final Object getItem(int i) {

			return (AlertList)items.get(i);
		}

		@Override
		public final long getItemId(int i) {

			return i;
		}

		@Override
		public final int getViewTypeCount() {

			// Two view types let the list recycle header rows and branch rows separately, so a
			// convertView handed back for a position always has the layout inflated for its type.
			return 2;
		}

		@Override
		public final int getItemViewType(int position) {

			// The item's type is used directly as the view type, so it must be 0 or 1.
			return ((AlertList)items.get(position)).type;
		}

		@Override
		public final View getView(int i, View convertView, ViewGroup viewGroup) {

			if (convertView == null) {

				int layoutResource = 0;
				// The layout is chosen only on first inflation; recycled views already match
				// because of the view type.
				switch (((AlertList)items.get(i)).type) {

					case 0:

						layoutResource = R.layout.list_item_alert_header;
						break;

					case 1:

						// BranchList Area
						layoutResource = R.layout.list_branch_id;
						break;
				}

				convertView = inflater.inflate(layoutResource, viewGroup, false);
			}

			AlertList item = (AlertList)items.get(i);

			switch (((AlertList)items.get(i)).type) {

				case 0: {

					TextView f1 = (TextView)convertView.findViewById(R.id.list_item_alert_column0);
					TextView f2 = (TextView)convertView.findViewById(R.id.list_item_alert_column1);

					f1.setText(item.title);
					f2.setText(item.text);
					break;
				}

				case 1: {

					// BranchList Area
					LinearLayout isChecked = (LinearLayout)convertView.findViewById(R.id.branch_auth_item);
					TextView branchName = (TextView)convertView.findViewById(R.id.list_item_alert_column0);

					branchName.setText(item.title);

					// Both branches set a colour because a recycled view may still carry another
					// row's highlight.
					if (item.selected) {
						isChecked.setBackgroundColor(getResources().getColor(R.color.item_selected));

					} else {
						isChecked.setBackgroundColor(Color.WHITE);
					}

					break;
				}

				default:
					break;
			}

			return convertView;
		}
	}
}
