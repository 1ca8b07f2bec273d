/*
 * Shows a dialog-style screen whose contents and return values are chosen by the integer
 * "requestCode" extra. initViews reveals one group of widgets per code and binds them to fields.
 * It attaches the shared buttonClickListener, which branches on the clicked view id and, for
 * confirm buttons, on requestCode again to check input and hand extras back through setResult.
 * Input problems are reported by starting another AlertActivity in code 1 on top, leaving this
 * screen open for correction. adjustAmounts moves amounts among the three payment fields, and
 * onActivityResult appends a favorites entry chosen in AlertListActivity to the message field.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.util.regex.Pattern;

public class AlertActivity extends BaseActivity {
	/**
	 * Bound only in codes 5, 7, 8 and 12; in code 5 it holds the card amount rather than a memo.
	 */
	public EditText memoInput;
	public EditText messageInput;
	public EditText titleInput;
	public EditText amountInput;
	public EditText bankAmountInput;
	public CheckBox importantCheck;
	public CheckBox cashOnlyCheck;
	/**
	 * Copied from the launching intent in initViews and read again by the click listener, so both
	 * must agree on which widgets were bound.
	 */
	public int requestCode;
	/**
	 * Set only in code 5, as cash + card + bank from the extras; adjustAmounts compares it with
	 * the bank field.
	 */
	public int totalAmount;
	/**
	 * True only in code 5; the confirm handler uses it to pick the three-field payment result.
	 */
	public boolean productMode = false;
	/**
	 * Starts at "Y", matching the yes button that code 10 checks, and is returned under "message"
	 * when code 10 is confirmed.
	 */
	public String importantChoice = "Y";

	@Override
	public final void initViews() {
		initActivity(this, R.layout.alert_activity);

		TextView messageTextView = findViewById(R.id.alert_msg_text);
		// A missing "message" extra becomes an empty string so setText gets a non-null value.
		String message = Util.orDefault(this.intent.getStringExtra("message"), "");
		int gravity = this.intent.getIntExtra("gravity", Gravity.CENTER);
		
		messageTextView.setGravity(gravity);
		messageTextView.setText(message);

		// Defaults to 0 when the extra is absent.
		this.requestCode = this.intent.getIntExtra("requestCode", 0);

		// Each case only changes visibility and binds fields for its own widgets. Any other code,
		// including the default 0, shows the message with no buttons wired here, and back is then
		// the only way out.
		switch (requestCode) {
			case 1: {
				Button confirmButton = findViewById(R.id.cust_confirm_button);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 2:
			case 10: {
				LinearLayout confirmCancelLayout = findViewById(R.id.cust_confirm_cancel_layout);
				confirmCancelLayout.setVisibility(View.VISIBLE);

				Button confirmButton = findViewById(R.id.cust_ok_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.cust_calcel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);

				// The radio listener is registered before setChecked, so checking yes also runs it
				// and sets importantChoice to "Y".
				if (requestCode == 10) {
					LinearLayout important = findViewById(R.id.important_radio_layout);
					important.setVisibility(View.VISIBLE);

					RadioGroup importantRadioGroup = findViewById(R.id.important_radio_group);
					importantRadioGroup.setOnCheckedChangeListener(this.radioChangeListener);

					RadioButton importantYes = findViewById(R.id.important_radio_yes);
					importantYes.setChecked(true);
				}
			}
			break;
			case 3: {
				// Unlike code 4, the static message is hidden here and a third button opens the
				// favorites list.
				messageTextView.setVisibility(View.GONE);
				this.messageInput = findViewById(R.id.msg_input_edit);
				this.messageInput.setVisibility(View.VISIBLE);
				this.messageInput.setInputType(InputType.TYPE_CLASS_TEXT);
				this.messageInput.setHint("전송할 메세지를 입력하세요.");

				LinearLayout buttonLayout = findViewById(R.id.custom_button_layout);
				buttonLayout.setVisibility(View.VISIBLE);

				Button customButton1 = findViewById(R.id.cust_button1);
				customButton1.setOnClickListener(this.buttonClickListener);

				Button customButton2 = findViewById(R.id.cust_button2);
				customButton2.setOnClickListener(this.buttonClickListener);

				Button customButton3 = findViewById(R.id.cust_button3);
				customButton3.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 4: {
				this.messageInput = findViewById(R.id.msg_input_edit);
				this.messageInput.setVisibility(View.VISIBLE);
				this.messageInput.setInputType(InputType.TYPE_CLASS_TEXT);

				LinearLayout dualButtonLayout = findViewById(R.id.dual_button_layout);
				dualButtonLayout.setVisibility(View.VISIBLE);

				Button dualButton1 = findViewById(R.id.dual_button1);
				dualButton1.setOnClickListener(this.buttonClickListener);

				Button dualButton2 = findViewById(R.id.dual_button2);
				dualButton2.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 5: {
				this.productMode = true;

				LinearLayout messageLayout = findViewById(R.id.msg_move_layout);
				messageLayout.setVisibility(View.GONE);

				LinearLayout amountLayout = findViewById(R.id.amount_input_layout);
				amountLayout.setVisibility(View.VISIBLE);

				this.amountInput = findViewById(R.id.amount_input);
				this.memoInput = findViewById(R.id.memo_input);
				this.bankAmountInput = findViewById(R.id.bank_amount_input);
				this.cashOnlyCheck = findViewById(R.id.cash_only_check);

				int payCash = this.intent.getIntExtra("payCash", 0);
				int payCard = this.intent.getIntExtra("payCard", 0);
				int payBank = this.intent.getIntExtra("payBank", 0);
				// For example, extras of 3000 cash, 2000 card and 0 bank give totalAmount 5000.
				this.totalAmount = payCash + payCard + payBank;

				String payTypeCd = this.intent.getStringExtra("payTypeCd");
				// An absent code defaults to "01", which leaves the check box unchecked; only "05"
				// checks it.
				String defaultPayType = Util.orDefault(payTypeCd, "01");
				
				if ("05".equals(defaultPayType)) {
					this.cashOnlyCheck.setChecked(true);
				} else {
					this.cashOnlyCheck.setChecked(false);
				}

				this.amountInput.setText("" + payCash);
				// The card amount goes into the memo field, which serves as the card input in this
				// mode.
				this.memoInput.setText("" + payCard);
				this.bankAmountInput.setText("" + payBank);

				Button allPayButton = findViewById(R.id.all_pay_button);
				Button priceButton = findViewById(R.id.price_button);
				Button bankPayButton = findViewById(R.id.bank_pay_button);
				allPayButton.setOnClickListener(this.buttonClickListener);
				priceButton.setOnClickListener(this.buttonClickListener);
				bankPayButton.setOnClickListener(this.buttonClickListener);

				Button confirmButton = findViewById(R.id.amount_confirm_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.amount_cancel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 6: {
				LinearLayout messageLayout = findViewById(R.id.msg_move_layout);
				messageLayout.setVisibility(View.GONE);

				Button allPayButton = findViewById(R.id.all_pay_button);
				allPayButton.setVisibility(View.GONE);

				this.cashOnlyCheck = findViewById(R.id.cash_only_check);
				this.cashOnlyCheck.setVisibility(View.GONE);

				TextView dvryFeeTextView = findViewById(R.id.drvy_fee_text);
				TextView psyGuaranteeTextView = findViewById(R.id.psy_guarantee_text);
				TextView riderGuaranteeTextView = findViewById(R.id.rider_guarantee_text);
				TextView totalDvryFeeTextView = findViewById(R.id.total_dvry_fee_text);
				TextView promotionGuaranteeTextView = findViewById(R.id.promotion_guarantee_text);

				dvryFeeTextView.setVisibility(View.VISIBLE);
				psyGuaranteeTextView.setVisibility(View.VISIBLE);
				riderGuaranteeTextView.setVisibility(View.VISIBLE);
				totalDvryFeeTextView.setVisibility(View.VISIBLE);

				LinearLayout amountLayout = findViewById(R.id.amount_input_layout);
				amountLayout.setVisibility(View.VISIBLE);

				this.amountInput = findViewById(R.id.amount_input);
				LinearLayout memoLayout = findViewById(R.id.memo_layout);
				memoLayout.setVisibility(View.GONE);

				LinearLayout bankAmountLayout = findViewById(R.id.bank_amount_layout);
				bankAmountLayout.setVisibility(View.GONE);

				TextView amountTitleTextView = findViewById(R.id.amount_title_text);
				amountTitleTextView.setText("대행료");

				int totalDvryFee = Util.parseIntSafe(this.intent.getStringExtra("dvryMoney"));
				// These amounts come from the order held in UserData, not from the intent, so that
				// order must be loaded before code 6 is opened.
				int riderGuarantee = UserData.getInstance().orderDetail.workerSupportAmount;
				int psyGuarantee = UserData.getInstance().orderDetail.additionalCharge;
				// The promotion amount is shown only when positive, but it is always subtracted
				// below.
				int promotionGuarantee = UserData.getInstance().orderDetail.promotionSupportAmount;

				psyGuaranteeTextView.setText("상품요금할증료 : " + psyGuarantee);
				riderGuaranteeTextView.setText("라이더지원금 : " + riderGuarantee);
				totalDvryFeeTextView.setText("대행료 합계 : " + totalDvryFee);

				if (promotionGuarantee > 0) {
					promotionGuaranteeTextView.setVisibility(View.VISIBLE);
					promotionGuaranteeTextView.setText("프로모션지원금 : " + promotionGuarantee);
				}

				// For example, total 5000 with rider 500, surcharge 300 and promotion 200 leaves
				// 4000 as the editable fee.
				int defaultDvryFee = totalDvryFee - riderGuarantee - psyGuarantee - promotionGuarantee;

				this.amountInput.setText("" + defaultDvryFee);

				Button confirmButton = findViewById(R.id.amount_confirm_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.amount_cancel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 7:
			case 8: {
				LinearLayout messageLayout = findViewById(R.id.msg_move_layout);
				messageLayout.setVisibility(View.GONE);

				LinearLayout amountLayout = findViewById(R.id.amount_input_layout);
				amountLayout.setVisibility(View.VISIBLE);

				this.cashOnlyCheck = findViewById(R.id.cash_only_check);
				this.cashOnlyCheck.setVisibility(View.GONE);

				this.amountInput = findViewById(R.id.amount_input);
				this.memoInput = findViewById(R.id.memo_input);
				// The memo is free text here, unlike code 5, where the same field holds a number.
				this.memoInput.setInputType(InputType.TYPE_CLASS_TEXT);

				LinearLayout bankAmountLayout = findViewById(R.id.bank_amount_layout);
				bankAmountLayout.setVisibility(View.GONE);

				if (requestCode == 7) {
					((TextView) findViewById(R.id.amount_title_text)).setText("입금");
					this.memoInput.setHint("입금 메모를 입력해 주세요");
				} else {
					((TextView) findViewById(R.id.amount_title_text)).setText("출금");
					this.memoInput.setHint("출금 메모를 입력해 주세요");
				}

				((TextView) findViewById(R.id.memo_title_text)).setText("메모");
				this.amountInput.setHint("금액을 입력하세요.");

				Button confirmButton = findViewById(R.id.amount_confirm_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.amount_cancel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 9: {
				LinearLayout messageLayout = findViewById(R.id.msg_move_layout);
				messageLayout.setVisibility(View.GONE);

				LinearLayout amountLayout = findViewById(R.id.amount_input_layout);
				amountLayout.setVisibility(View.VISIBLE);

				this.amountInput = findViewById(R.id.amount_input);

				LinearLayout memoLayout = findViewById(R.id.memo_layout);
				memoLayout.setVisibility(View.GONE);

				LinearLayout bankAmountLayout = findViewById(R.id.bank_amount_layout);
				bankAmountLayout.setVisibility(View.GONE);

				((TextView) findViewById(R.id.amount_title_text)).setText("봉사료");

				String srvMoney = this.intent.getStringExtra("srvMoney");
				this.amountInput.setText(srvMoney);

				Button confirmButton = findViewById(R.id.amount_confirm_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.amount_cancel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);
			}
			break;
			case 11: {
				this.titleInput = findViewById(R.id.title_input_edit);
				this.titleInput.setVisibility(View.VISIBLE);

				this.messageInput = findViewById(R.id.msg_input_edit);
				this.messageInput.setVisibility(View.VISIBLE);

				// Bound even when its layout stays hidden, because the confirm handler for code 11
				// always reads its checked state.
				this.importantCheck = findViewById(R.id.important_check);

				boolean isNeedImportant = getIntent().getBooleanExtra("isNeedImportant", false);
				if (isNeedImportant) {
					LinearLayout importantLayout = findViewById(R.id.important_check_layout);
					importantLayout.setVisibility(View.VISIBLE);
				}

				LinearLayout buttonLayout = findViewById(R.id.custom_button_layout);
				buttonLayout.setVisibility(View.VISIBLE);

				Button customButton1 = findViewById(R.id.cust_button1);
				customButton1.setOnClickListener(this.buttonClickListener);

				Button customButton2 = findViewById(R.id.cust_button2);
				customButton2.setOnClickListener(this.buttonClickListener);

				Button customButton3 = findViewById(R.id.cust_button3);
				// Code 11 has no favorites button; only confirm and cancel remain.
				customButton3.setVisibility(View.GONE);
			}
			break;
			case 12: {
				LinearLayout messageLayout = findViewById(R.id.msg_move_layout);
				messageLayout.setVisibility(View.GONE);

				LinearLayout amountLayout = findViewById(R.id.amount_input_layout);
				amountLayout.setVisibility(View.VISIBLE);

				this.cashOnlyCheck = findViewById(R.id.cash_only_check);
				this.cashOnlyCheck.setVisibility(View.GONE);

				this.amountInput = findViewById(R.id.amount_input);
				this.memoInput = findViewById(R.id.memo_input);

				LinearLayout memoLayout = findViewById(R.id.memo_layout);
				memoLayout.setVisibility(View.GONE);

				LinearLayout bankAmountLayout = findViewById(R.id.bank_amount_layout);
				bankAmountLayout.setVisibility(View.GONE);

				Button allPayButton = findViewById(R.id.all_pay_button);
				allPayButton.setVisibility(View.GONE);

				((TextView) findViewById(R.id.amount_title_text)).setText("지원금");

				String supportAmount = Util.orDefault(this.intent.getStringExtra("supportAmount"), "");

				// With no current support amount the hint shows the entry limit; otherwise it
				// shows the present value.
				if (Util.isEmpty(supportAmount)) {
					this.amountInput.setHint("최대 5만원 입력 가능");
				} else {
					this.amountInput.setHint("현재 지원금 : " + supportAmount);
				}

				Button confirmButton = findViewById(R.id.amount_confirm_button);
				confirmButton.setOnClickListener(this.buttonClickListener);

				Button cancelButton = findViewById(R.id.amount_cancel_button);
				cancelButton.setOnClickListener(this.buttonClickListener);
			}
		}
	}

	@Override
	public final void loadData() {}

	/**
	 * Only results for request 1, the favorites list opened by cust_button3, are handled.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1) {
			return;
		}

		if (resultCode == RESULT_OK) {
			// The returned position indexes UserData.delayOptions, the same array the list was
			// built from; a missing extra selects index 0.
			int selectedOption = data.getIntExtra("position", 0);

			String currentMessage = this.messageInput.getText().toString();
			// The chosen entry is appended to what is already typed, with no separator.
			String appendedMessage = currentMessage + UserData.getInstance().delayOptions[selectedOption];

			this.messageInput.setText(appendedMessage);
		}
	}

	/**
	 * Closes without setResult, so the caller receives Android's default RESULT_CANCELED.
	 */
	@Override
	public final void onBackPressed() {
		finish();
	}

	/**
	 * One listener serves every button in every mode; the view id picks the action, and for shared
	 * buttons requestCode picks the result data.
	 */
	public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.all_pay_button) {
				// The index passed selects cash (0), card (1) or bank (2) as the field that
				// receives the moved amounts.
				AlertActivity.adjustAmounts(AlertActivity.this, 0);
			} else if (id == R.id.price_button) {
				AlertActivity.adjustAmounts(AlertActivity.this, 1);
			} else if (id == R.id.bank_pay_button) {
				AlertActivity.adjustAmounts(AlertActivity.this, 2);
			} else if (id == R.id.cust_ok_button || id == R.id.cust_confirm_button) {
				// Codes 1 and 2 return RESULT_OK with an empty intent; code 10 also returns the
				// radio choice.
				Intent intent = new Intent();
				if (AlertActivity.this.requestCode == 10) {
					intent.putExtra("message", AlertActivity.this.importantChoice);
				}
				AlertActivity.this.setResult(RESULT_OK, intent);
				AlertActivity.this.finish();
			} else if (id == R.id.cust_button1 || id == R.id.dual_button1) {
				String msgContent = AlertActivity.this.messageInput.getText().toString();
				Intent intent = new Intent();

				// In code 11 the title is checked before the message, so an empty title is
				// reported first and nothing is returned.
				if (AlertActivity.this.requestCode == 11) {
					String title = AlertActivity.this.titleInput.getText().toString();
					if (Util.isEmpty(title)) {
						// The error is shown in a new one-button AlertActivity, and the early
						// return keeps this screen open with its input intact.
						Intent alertIntent = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
						alertIntent.putExtra("requestCode", 1);
						alertIntent.putExtra("message", "제목을 입력하십시오.");
						AlertActivity.this.startActivity(alertIntent);
						return;
					}
					intent.putExtra("title", title);
					// Always returned for code 11, even when the important layout was not shown,
					// in which case it carries the box's default state.
					boolean isImportant = AlertActivity.this.importantCheck.isChecked();
					intent.putExtra("isImportant", isImportant);
				}

				if (Util.isEmpty(msgContent)) {
					Intent alertIntent = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
					alertIntent.putExtra("requestCode", 1);
					alertIntent.putExtra("message", "내용을 입력하십시오.");
					AlertActivity.this.startActivity(alertIntent);
					return;
				}

				intent.putExtra("message", msgContent);
				AlertActivity.this.setResult(RESULT_OK, intent);
				AlertActivity.this.finish();
			} else if (id == R.id.cust_calcel_button || id == R.id.cust_button2 || id == R.id.dual_button2 || id == R.id.amount_cancel_button) {
				AlertActivity.this.setResult(RESULT_CANCELED);
				AlertActivity.this.finish();
			} else if (id == R.id.cust_button3) {
				// Opens the favorites list; the chosen entry is appended in onActivityResult
				UserData.getInstance().listItems.clear();
				// The shared list is rebuilt from delayOptions on each press so positions match
				// indexes in that array when onActivityResult reads them.
				for (int i = 0; i < UserData.getInstance().delayOptions.length; i++) {
					AlertList item = new AlertList(0);
					item.type = 1;
					item.title = UserData.getInstance().delayOptions[i];
					UserData.getInstance().listItems.add(item);
				}
				Intent listIntent = new Intent(AlertActivity.this.currentActivity, AlertListActivity.class);
				listIntent.putExtra("requestCode", 1);
				listIntent.putExtra("title", "즐겨찾기");
				AlertActivity.this.startActivityForResult(listIntent, 1);
			} else if (id == R.id.amount_confirm_button) {
				Intent intent = new Intent();

				// The amount confirm button is wired only in codes 5, 6, 7, 8, 9 and 12; this
				// first branch handles 7, 8 and 12.
				int requestCode = AlertActivity.this.requestCode;
				if (requestCode != 5 && requestCode != 6 && requestCode != 9) {
					if (requestCode == 7 || requestCode == 8) {
						String amount = Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "0");
						String memo = Util.orDefault(AlertActivity.this.memoInput.getText().toString(), "");

						// An amount equal to "0" is rejected before the deposit or withdrawal is
						// returned.
						if (amount == null || "0".equals(amount)) {
							Intent alertIntent = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
							alertIntent.putExtra("requestCode", 1);
							alertIntent.putExtra("message", "금액을 입력해 주세요");
							AlertActivity.this.startActivity(alertIntent);
							return;
						}

						// Amount and memo are returned as strings, not parsed numbers.
						intent.putExtra("modCash", amount);
						intent.putExtra("modMemo", memo);
					} else if (requestCode == 12) {
						String amount = Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "");
						// Zero is accepted only when the order has a rider support. Otherwise both
						// empty and "0" are rejected.
						boolean isSupport = UserData.getInstance().orderDetail.workerSupportAmount > 0;

						// For example, with a rider support of 1000 on the order, "0" is accepted
						// and returned; with no support, "0" is rejected like an empty field.
						if (isSupport) {
							if (Util.isEmpty(amount)) {
								Intent alertIntent = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
								alertIntent.putExtra("requestCode", 1);
								alertIntent.putExtra("message", "금액을 입력해 주세요");
								AlertActivity.this.startActivity(alertIntent);
								return;
							}
						} else if (Util.isEmpty(amount) || "0".equals(amount)) {
							Intent alertIntent = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
							alertIntent.putExtra("requestCode", 1);
							alertIntent.putExtra("message", "금액을 입력해 주세요");
							AlertActivity.this.startActivity(alertIntent);
							return;
						}

						intent.putExtra("modCash", amount);
					}
				} else if (AlertActivity.this.productMode) {
					// Empty fields count as 0; the three values are checked against the limit
					// before any extra is written.
					int payCash = Util.parseIntSafe(Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "0"));
					int payCard = Util.parseIntSafe(Util.orDefault(AlertActivity.this.memoInput.getText().toString(), "0"));
					int payBank = Util.parseIntSafe(Util.orDefault(AlertActivity.this.bankAmountInput.getText().toString(), "0"));

					// For example, 3000000 cash plus 2500000 card is 5500000, which is over the
					// limit, so nothing is returned.
					if (payCash + payCard + payBank > 5000000) {
						Intent maxLimitAlert = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
						maxLimitAlert.putExtra("requestCode", 1);
						maxLimitAlert.putExtra("message", "상품금액은 500만원을 초과할 수 없습니다.");
						AlertActivity.this.startActivity(maxLimitAlert);
						return;
					}

					intent.putExtra("payCash", payCash);
					intent.putExtra("payCard", payCard);
					intent.putExtra("payBank", payBank);

					// For example, 0 cash, 0 card and 10000 bank gives "05" when the box is
					// checked and "02" when not; any cash or card amount gives "01".
					if (payCash == 0 && payCard == 0 && payBank > 0) {
						if (AlertActivity.this.cashOnlyCheck.isChecked()) {
							intent.putExtra("payTypeCd", "05");
						} else {
							intent.putExtra("payTypeCd", "02");
						}
					} else {
						intent.putExtra("payTypeCd", "01");
						if (AlertActivity.this.cashOnlyCheck.isChecked()) {
							// The toast is only a notice; the result is still returned with "01"
							// and the activity finishes.
							ToastManager.getInstance().showToast(AlertActivity.this, "비대면 요청은 전액 선결제만 가능합니다.");
						}
					}
				} else if (AlertActivity.this.requestCode == 6) {
					String dvryAmountStr = Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "0");
					// The length check rejects seven or more characters regardless of what
					// parseIntSafe returns for them, and the value check rejects anything over
					// 200000.
					if (Util.parseIntSafe(dvryAmountStr) > 200000 || dvryAmountStr.length() > 6) {
						Intent maxLimitAlert = new Intent(AlertActivity.this.currentActivity, AlertActivity.class);
						maxLimitAlert.putExtra("requestCode", 1);
						maxLimitAlert.putExtra("message", "대행료는 20만원을 초과할 수 없습니다.");
						AlertActivity.this.startActivity(maxLimitAlert);
						return;
					}
					intent.putExtra("dvryMoney", Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "0"));
				} else if (AlertActivity.this.requestCode == 9) {
					// Code 9 returns the service amount as typed, with no limit check.
					intent.putExtra("srvMoney", Util.orDefault(AlertActivity.this.amountInput.getText().toString(), "0"));
				}

				// Reached only when no validation step returned early; codes 7, 8 and 12 get here
				// with their modCash extras.
				AlertActivity.this.setResult(RESULT_OK, intent);
				AlertActivity.this.finish();
			}
		}
	};

	// Moves the entered amounts into the cash (0), card (1) or bank (2) field.
	public static void adjustAmounts(AlertActivity activity, int selectedOptionIndex) {
		// Empty fields count as 0. All three fields are read, so this relies on the code 5
		// bindings of amountInput, memoInput and bankAmountInput.
		int payCash = Util.parseIntSafe(Util.orDefault(activity.amountInput.getText().toString(), "0"));
		int payCard = Util.parseIntSafe(Util.orDefault(activity.memoInput.getText().toString(), "0"));
		int payBank = Util.parseIntSafe(Util.orDefault(activity.bankAmountInput.getText().toString(), "0"));
		int totalDepositAmount = payCash + payCard;

		// Cash and card always merge into the chosen field. The bank amount joins them only when
		// it equals totalAmount in options 0 and 1, and always in option 2.
		switch (selectedOptionIndex) {
			case 0: {
				// For example, totalAmount 10000 with 0 cash, 0 card and 10000 bank moves all
				// 10000 into cash; with 3000, 2000 and 1000 against a total of 6000, cash becomes
				// 5000 and bank stays 1000.
				if (activity.totalAmount == payBank) {
					activity.amountInput.setText("" + (totalDepositAmount + payBank));
					activity.memoInput.setText("0");
					activity.bankAmountInput.setText("0");
				} else {
					activity.amountInput.setText("" + totalDepositAmount);
					activity.memoInput.setText("0");
				}
				break;
			}
			case 1: {
				if (activity.totalAmount == payBank) {
					activity.amountInput.setText("0");
					activity.memoInput.setText("" + (payCash + payCard + payBank));
					activity.bankAmountInput.setText("0");
				} else {
					activity.amountInput.setText("0");
					activity.memoInput.setText("" + (totalDepositAmount));
				}
				break;
			}
			case 2: {
				activity.amountInput.setText("0");
				activity.memoInput.setText("0");
				// Unlike options 0 and 1, this always empties cash and card into the bank field,
				// e.g. 3000, 2000 and 1000 becomes 0, 0 and 6000.
				activity.bankAmountInput.setText("" + (totalDepositAmount + payBank));
				break;
			}
		}
	}

	/**
	 * Accepts input only when it is empty or made entirely of ASCII digits; any other non-empty
	 * text makes filter throw a NullPointerException instead of returning. Accepted text is passed
	 * back unchanged, and the pattern is compiled again on each call.
	 */
	public class CustomInputFilter implements InputFilter {
		@Override
		public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[0-9]+$");
			if (!source.equals("") && !ps.matcher(source).matches()) {
				throw null;
			}
			return source;
		}
	}

	/**
	 * Only the code 10 radio group is acted on; yes maps to "Y" and any other checked id maps to
	 * "N", which the confirm handler returns.
	 */
	public final RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			if (radioGroup.getId() == R.id.important_radio_group) {
				String value = (checkedId == R.id.important_radio_yes) ? "Y" : "N";
				AlertActivity.this.importantChoice = value;
			}
		}
	};
}
