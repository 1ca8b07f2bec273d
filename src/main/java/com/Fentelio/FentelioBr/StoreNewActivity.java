/*
 * Runs the screen where an operator registers a new store. It collects the form fields, checks
 * them, and sends them to the server through Maneger. Picker dialogs and the confirm dialog return
 * through onActivityResult under request codes: 1 for the branch list, 2 for the payment method, 4
 * for the contract type and 5 for the settlement confirmation. Network work runs in the Parser
 * AsyncTask, whose taskType picks one of three calls: branch list, ID duplicate check, or
 * registration. Shared state flows between these steps through fields. selectedBranchId,
 * checkedBranchId, the chosen codes and settlementAllowed are written by one step and read by
 * submit.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class StoreNewActivity extends BaseActivity {

	/**
	 * Static reference to the most recently initialized instance, assigned in initViews.
	 */
	public static StoreNewActivity instance;
	
	public TextView headerText;
	public TextView branchText;
	public EditText storeNameEdit;
	public EditText storeMobileEdit;
	public EditText storeIdEdit;
	public EditText storePasswordEdit;
	public TextView receiveTitleText;
	public EditText bankNameEdit;
	public EditText bankNumberEdit;
	public TextView dispatchTypeText;
	public TextView contractTypeText;
	public EditText corporateNumberEdit;
	public EditText representativeEdit;
	public EditText idFrontEdit;
	public EditText idBackEdit;
	public EditText businessTypeEdit;
	public EditText businessItemEdit;
	public EditText emailEdit;
	public EditText phoneEdit;
	public Button submitButton;

	/**
	 * Stays null for accounts at level 40 or above until a branch is picked under request code 1;
	 * the submit check rejects it while empty.
	 */
	public String selectedBranchId;
	/**
	 * Holds the last ID the server reported as unused. Submit compares it with the current ID
	 * text, so editing the ID after a successful check forces a new check.
	 */
	public String checkedBranchId;
	/**
	 * Nothing in this class assigns this public field, so submit passes its address check only
	 * after some other component sets it.
	 */
	public String address;

	// 정산일
	public final String[] paymentDayLabels = { "매월1일", "매월5일", "매월10일", "매월15일", "매월20일", "매월25일", "매월말일" };
	/**
	 * Index-aligned with paymentDayLabels; a picker position indexes both arrays.
	 */
	public final String[] paymentDayValues = { "1", "5", "10", "15", "20", "25", "35" };
	public String paymentDayCode = "1";

	// 배달대행료 지불방식 (1:현금, 2:캐쉬)
	public final String[] transferTypeLabels = { "현금", "캐쉬" };
	/**
	 * Index-aligned with transferTypeLabels; position 1 selects code "2".
	 */
	public final String[] transferTypeValues = { "1", "2" };
	public String transferTypeCode = "1";

	// 본사계약 정산여부 (N:사용안함, Y:본사계약, O:부가세발주)
	public final String[] contractTypeLabels = { "사용안함", "본사계약", "부가세발주" };
	/**
	 * Index-aligned with contractTypeLabels; the picker position under request code 4 indexes
	 * both.
	 */
	public final String[] contractTypeCodes = { "N", "Y", "O" };
	public String contractCode = "N";
	public boolean settlementAllowed; // 해당 지사의 정산 가능 여부
	/**
	 * Kept index-aligned with UserData acceptedOrders. A branch is added to both lists or to neither,
	 * so the returned position can index this list.
	 */
	public ArrayList branches = new ArrayList();
	/**
	 * Sent as the sixth registration field; this class never assigns it.
	 */
	public String storeCategory;

	@Override
	public void initViews() {
		// Must run before the findViewById calls below, since they look up views in this layout.
		initActivity(this, R.layout.store_new_activity);
		instance = this;
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(backClickListener6);

		headerText = (TextView) findViewById(R.id.tv_header);
		branchText = (TextView) findViewById(R.id.choice_branch_tv);
		storeNameEdit = (EditText) findViewById(R.id.store_name_et);
		storeMobileEdit = (EditText) findViewById(R.id.store_mobile_et);
		storeIdEdit = (EditText) findViewById(R.id.store_id_et);
		storePasswordEdit = (EditText) findViewById(R.id.store_pw_et);
		receiveTitleText = (TextView) findViewById(R.id.tv_receive_title);
		bankNameEdit = (EditText) findViewById(R.id.bank_name_et);
		bankNumberEdit = (EditText) findViewById(R.id.bank_num_et);
		dispatchTypeText = (TextView) findViewById(R.id.dispatch_type_tv);
		contractTypeText = (TextView) findViewById(R.id.contract_type_tv);
		corporateNumberEdit = (EditText) findViewById(R.id.corporate_number_et);
		representativeEdit = (EditText) findViewById(R.id.person_et);
		idFrontEdit = (EditText) findViewById(R.id.id_yy_et);
		idBackEdit = (EditText) findViewById(R.id.id_zz_et);
		businessTypeEdit = (EditText) findViewById(R.id.corporate_type_et);
		businessItemEdit = (EditText) findViewById(R.id.corporate_group_et);
		emailEdit = (EditText) findViewById(R.id.corporate_email_et);
		phoneEdit = (EditText) findViewById(R.id.corporate_phone_et);

		dispatchTypeText.setOnClickListener(clickListener);
		branchText.setOnClickListener(clickListener);
		((Button) findViewById(R.id.overlap_check_btn)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.address_check_btn)).setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(clickListener);

		// 정산 설정이 가능한 지사 계정만 본사계약 선택 가능
		if (UserData.getInstance().shareAuth && UserData.getInstance().userLevel < 40) {
			// Starts true only for accounts below level 40 with shareAuth. A branch chosen later
			// under request code 1 overwrites it from that branch's flags.
			settlementAllowed = true;
			contractTypeText.setOnClickListener(clickListener);
		}
	}

	@Override
	public void loadData() {
		headerText.setText(UserData.getInstance().userName);
		// 상위 계정은 지사를 직접 선택
		if (UserData.getInstance().userLevel >= 40) {
			// Upper-level accounts leave selectedBranchId empty here, so submit stays blocked
			// until a branch is chosen.
			branchText.setText("지사를 선택하십시오.");
		}
		// 지사 계정은 자신의 지사로 고정
		else {
			// Branch-level accounts get their own branch code at once, so the branch-empty check
			// in submit passes without a picker.
			selectedBranchId = UserData.getInstance().branchCode;
			branchText.setText(UserData.getInstance().branchName);
			// 해당 지사코드로 고정하고 수정은 막는다.
			branchText.setEnabled(false);
		}
	}

	/**
	 * Shared handler for every form control; it branches on the clicked view's ID.
	 */
	public final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.dispatch_type_tv) { // 배달대행료 지불방식 선택

				// The list screen is fed through the shared UserData listItems, so it is cleared
				// before adding one entry per label; stale entries would shift positions.
				UserData.getInstance().listItems.clear();

				Intent i = null;

				for (int r = 0; r < transferTypeLabels.length; r++) {

					AlertList al = new AlertList(0);
					al.type = 1;
					al.title = transferTypeLabels[r];
					UserData.getInstance().listItems.add(al);
				}

				// 얼럿 리스트 액티비티 시작
				i = new Intent(currentActivity, AlertListActivity.class);
				i.putExtra("requestCode", 1);
				i.putExtra("title", "배달대행료지불방식 선택");
				// Request code 2 makes onActivityResult map the returned position through
				// transferTypeValues.
				startActivityForResult(i, 2);

			} else if (id == R.id.contract_type_tv) { // 본사계약여부

				UserData.getInstance().listItems.clear();

				Intent i = null;

				// 사용안함, 본사계약, 부가세발주
				for (int r = 0; r < contractTypeLabels.length; r++) {
					AlertList al = new AlertList(0);
					al.type = 1;
					al.title = contractTypeLabels[r];
					UserData.getInstance().listItems.add(al);
				}

				// 얼럿 리스트 액티비티 시작
				i = new Intent(currentActivity, AlertListActivity.class);
				i.putExtra("requestCode", 1);
				i.putExtra("title", "본사계약 선택");
				// Request code 4 maps the returned position through contractTypeCodes. This view
				// only gets this listener when settlement is allowed.
				startActivityForResult(i, 4);
			}
			// 지사 리스트 조회
			else if (id == R.id.choice_branch_tv) {

				ArrayList al = new ArrayList();
				al.add("1");
				// The "1" is only stored as requestedId; the branch-list call itself takes just
				// the status array.
				new Parser(1).execute(new List[] { al });
			}
			// 사장님아이디 중복체크
			else if (id == R.id.overlap_check_btn) {

				// An empty ID is rejected locally before any network call is made.
				String boss_id = storeIdEdit.getText().toString();
				if (Util.isEmpty(boss_id)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "아이디를 입력하세요.");
					startActivity(alert);
					return;
				}

				ArrayList al = new ArrayList();
				al.add(boss_id);
				// A successful result with a zero count sets checkedBranchId to this ID.
				new Parser(2).execute(new List[] { al });
			}
			// 주소 위치지정
			else if (id == R.id.address_check_btn) {

				Intent addressIntent = new Intent(currentActivity, AddressActivity.class);
				addressIntent.putExtra("prevScreen", "StoreNewActivity");
				// Launched without a result code, so any chosen address does not come back through
				// onActivityResult.
				startActivity(addressIntent);

			}
			// 가맹점 등록버튼
			else if (id == R.id.submit_btn) {

				// 버튼 중복클릭 방지
				submitButton.setEnabled(false);
				// The button was disabled above. Every failed check below re-enables it before
				// returning, so exactly one submit request can be in flight.
				String storename = storeNameEdit.getText().toString();
				String tel = storeMobileEdit.getText().toString();
				String account_id = storeIdEdit.getText().toString();
				String password = storePasswordEdit.getText().toString();
				String bank_name = bankNameEdit.getText().toString();
				String bank_num = bankNumberEdit.getText().toString();
				String dis_sa_coo = corporateNumberEdit.getText().toString();
				String boss_name = representativeEdit.getText().toString();
				String boss_yy = idFrontEdit.getText().toString();
				String boss_zz = idBackEdit.getText().toString();
				String biz_tp = businessTypeEdit.getText().toString();
				String biz_sb = businessItemEdit.getText().toString();
				String company_email = emailEdit.getText().toString();
				String company_phone = phoneEdit.getText().toString();

				// 아직 지사를 선택하지 않았다면
				if (Util.isEmpty(selectedBranchId)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "지사를 선택하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 사장님 아이디
				else if (Util.isEmpty(account_id)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "아이디를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 중복확인
				else if (checkedBranchId == null || !checkedBranchId.equals(account_id)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "아이디 중복체크를 하십시오.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 상점명
				else if (Util.isEmpty(storename)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "가맹점명을 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 비밀번호
				else if (Util.isEmpty(password)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "비밀번호를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 주소
				else if (Util.isEmpty(address)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "주소를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 사업자번호
				else if (Util.isEmpty(dis_sa_coo)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "사업자번호를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}
				// 사업자 등록번호는 숫자 10자리
				String regNumStr = dis_sa_coo.replaceAll("[^0-9]", "");
				// Non-digits are stripped first, so a formatted input with dashes counts only its
				// digits. A business number that keeps its dashes still passes if it has 10
				// digits.
				if (regNumStr.length() != 10) {
					//등록번호수 미달이면 저장안하고 리턴
					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "사업자 등록번호는 10자리 이어야 합니다.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				// 사업자 등록번호 검증값 계산
				int sum;
				// Example "1234567891": weighted terms 1+6+1+4+5+2+7+4=30; digit 9 times 5 is 45,
				// giving 4+5=9; sum 39; adding the last digit 1 gives 40, which ends in 0, so it
				// passes.
				int tmp;

				// tmp is the tens digit of the ninth digit times 5. The floor on an integer
				// product changes nothing, and the int cast truncates the division by 10.
				tmp = (int) (Math.floor(digitValue(regNumStr.charAt(8)) * 5) / 10);
				// Adds the ones digit of the same product, so the ninth digit contributes the
				// digit sum of d8×5.
				sum = tmp + ((digitValue(regNumStr.charAt(8)) * 5) % 10);

				// Precedence applies each % 10 only to its own weighted term, so digits 0–7 are
				// weighted 1,3,7,1,3,7,1,3 and each product is reduced to its ones digit.
				sum += ((digitValue(regNumStr.charAt(0))) + (digitValue(regNumStr.charAt(1)) * 3) % 10 + (digitValue(regNumStr.charAt(2)) * 7) % 10 + (digitValue(
						regNumStr.charAt(3)) * 1) % 10 + (digitValue(regNumStr.charAt(4)) * 3) % 10 + (digitValue(regNumStr.charAt(5)) * 7) % 10 + (digitValue(
						regNumStr.charAt(6)) * 1) % 10 + (digitValue(regNumStr.charAt(7)) * 3) % 10);

				// 올바른 등록번호면 계속 진행
				if (((sum + digitValue(regNumStr.charAt(9))) % 10) == 0) {
				} else {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "사업자 등록번호가 틀린 사업자번호 입니다");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				// Reached only when the checksum passes. The empty if-body above is the success
				// path.
				if (Util.isEmpty(boss_name)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "대표자명 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				// The two parts are joined, so the checks below see one string. The length test
				// counts characters, not digits.
				String boss_id = boss_yy + boss_zz;
				if (Util.isEmpty(boss_id)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "주민번호를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				if (boss_id.length() != 13) {
					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "주민번호가 올바르지 않습니다");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				if (Util.isEmpty(biz_tp)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "업태를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				if (Util.isEmpty(biz_sb)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "업종을 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				if (Util.isEmpty(company_email)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "이메일을 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				if (Util.isEmpty(company_phone)) {

					// 얼럿 메시지 출력
					Intent alert = new Intent(currentActivity, AlertActivity.class);
					alert.putExtra("requestCode", 1);
					alert.putExtra("message", "핸드폰번호를 입력하세요.");
					startActivity(alert);

					submitButton.setEnabled(true);
					return;
				}

				// 정산 설정이 가능한 지사라면 안내 후 확인을 받아 등록한다.
				if (settlementAllowed) {

					// 안내 메시지
					String proposeMsg = "";
					// Exactly one of the three messages is chosen, matching contractCode. Codes
					// "N" and "O" both report the setting as N.
					if ("Y".equals(contractCode))
						proposeMsg = "본사계약 정산여부 : 본사계약(Y)으로 선택되었습니다.\n" +
						"등록하시겠습니까?\n" +
						"※본사계약(Y) 상점과의 정산은 한빛 본사에서 진행됩니다.\n" +
						"(본사계약에서 발생된 허브 수익분은 정산서의 매출 금액에 포함됩니다.)";
					else if ("N".equals(contractCode))
						proposeMsg = "본사계약 정산여부 : 사용안함(N)으로 선택되었습니다.\n" +
						"등록하시겠습니까?\n" +
						"※사용안함(N) → 본사계약(Y)으로 변경은 매월 1일에만 반영됩니다.";
					else if ("O".equals(contractCode))
						proposeMsg = "본사계약 정산여부 : 사용안함(N)으로 선택되었습니다.\n" +
						"등록하시겠습니까?\n" +
						"※부가세발주(O) → 본사계약(Y)으로 변경은 매월 1일에만 반영됩니다.";

					Intent intent = new Intent(currentActivity, AlertYesNoTitleActivity.class);
					intent.putExtra("title", "본사계약 정산여부 설정 안내");
					intent.putExtra("message", proposeMsg);
					intent.putExtra("yes_btn_str", "저장");
					intent.putExtra("no_btn_str", "수정하기");
					// Registration continues under request code 5 only if the user confirms.
					startActivityForResult(intent, 5);
					// The button is deliberately left disabled here. Case 5 re-enables it on
					// cancel, and the Parser does so after sending.
					return;
				}

				// Element order must match the StoreInsert arguments by index (0–22), so inserting
				// or removing an element shifts every later field.
				ArrayList al = new ArrayList();
				al.add(storename);
				al.add(tel);
				//아이디
				al.add(account_id);
				al.add(password);
				//지불방식
				al.add(transferTypeCode);
				//상점카테고리
				al.add(storeCategory);
				//주소
				al.add(address);
				//은행명
				al.add(bank_name);
				//계좌번호
				al.add(bank_num);
				// Three fixed "0" values occupy indexes 9–11.
				al.add("0");
				al.add("0");
				al.add("0");
				//정산일
				al.add(paymentDayCode);
				//지점
				al.add(selectedBranchId);
				//사업자번호
				al.add(dis_sa_coo);
				//대표자명
				al.add(boss_name);
				//주민번호
				al.add(boss_id);
				//업태
				al.add(biz_tp);
				//업종
				al.add(biz_sb);
				//이메일
				al.add(company_email);
				//핸드폰번호
				al.add(company_phone);
				// Fixed "N" at index 21; the contract code follows at index 22.
				al.add("N");
				//본사계약 정산여부
				al.add(contractCode);
				// Task type 3 sends the registration call with these 23 values.
				new Parser(3).execute(new List[] { al });
			}
		}
	};

	/**
	 * Callers pass only ASCII digits, taken from the stripped business number. Any other character
	 * would make parseInt throw.
	 */
	public static int digitValue(char target) {

		return Integer.parseInt(String.valueOf(target));
	}

	/**
	 * The taskType set in the constructor picks both the call made in the background and how the
	 * result is handled on the UI thread.
	 */
	public class Parser extends AsyncTask {

		/**
		 * One-element array passed into each Maneger call; this class never writes element 0, and
		 * reads it afterward as the status, where 1 means success.
		 */
		public final int[] resultCode = new int[1];
		/**
		 * For the branch list, element 0 is the row count and rows follow from index 1. For the
		 * other tasks, only element 0 is read.
		 */
		public String[] resultData;
		public String errorMessage;
		/**
		 * Captured when the check runs, so a result marks the ID that was sent even if the field
		 * changed since.
		 */
		public String requestedId;
		public final int taskType; //1:지사 리스트조회 , 2:가맹점 아이디 중복체크 , 3:가맹점 등록

		public Parser(int type) {

			taskType = type;
		}

		@Override
		public void onPreExecute() {

			// Shows the progress indicator from BaseActivity; onPostExecute and onCancelled both
			// hide it.
			if (!isCancelled()) {

				// progress on
				indicator.show();
			}
		}

		@Override
		public Object doInBackground(Object[] params) {

			try {

				// The caller always passes one List inside the parameter array.
				List list = ((List[]) params)[0];
				// 지사 리스트 조회
				if (taskType == 1) {
					try {
						requestedId = (String) list.get(0);
						resultData = Maneger.getInstance().BranchList_V1(resultCode);
					} catch (Exception e) {

						errorMessage = e.toString();
						// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
						// a failed call ends in the network-error alert.
						cancel(true);
					}
				}
				//아이디 중복체크
				else if (taskType == 2) {

					try {
						requestedId = (String) list.get(0);
						// A positive count in resultData[0] means the ID is already taken.
						resultData = Maneger.getInstance().StoreIDCheck(resultCode, (String) list.get(0));
					} catch (Exception e) {

						errorMessage = e.toString();
						cancel(true);
					}
				}
				//가맹점 등록
				else if (taskType == 3) {

					try {
						// Reads indexes 0–22 in order. A list shorter than 23 throws, which leads
						// to the cancel path.
						resultData = Maneger.getInstance().StoreInsert(resultCode, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3), (String) list
								.get(4), (String) list.get(5), (String) list.get(6), (String) list.get(7), (String) list.get(8), (String) list.get(9), (String) list.get(10), (String) list
								.get(11), (String) list.get(12), (String) list.get(13), (String) list.get(14), (String) list.get(15), (String) list.get(16), (String) list.get(17), (String) list.get(18), (String) list.get(19), (String) list.get(20), (String) list.get(21),(String) list.get(22));
					} catch (Exception e) {

						errorMessage = e.toString();
						cancel(true);
					}
				}
			} catch (Exception e) {

				errorMessage = e.toString();
				cancel(true);
			}
			// Results travel through resultData and resultCode fields rather than the return
			// value.
			return null;
		}

		@Override
		public void onPostExecute(Object result) {

			super.onPostExecute(result);

			// 인디케이터 중지
			if (indicator != null && indicator.showing)
				indicator.hide();

			// Results are handled only for tasks that were not cancelled.
			if (!isCancelled()) {

				// 지사 리스트
				if (taskType == 1) {

					if (resultCode[0] == 1) {

						// The leading count decides how many rows are read; parseIntSafe is used
						// on it.
						int parseInt = Util.parseIntSafe(resultData[0]);
						// Row cursor starting past the count element. It advances even for rows
						// that are skipped.
						int in = 1;

						UserData.getInstance().listItems.clear();
						branches = new ArrayList();

						for (int r = 0; r < parseInt; r++) {

							try {

								// A row with fewer fields than read below throws
								// ArrayIndexOutOfBounds, and the catch skips it.
								String[] t = Util.splitFields(resultData[in++]);
								Branch branch = new Branch(0);

								String str = t[0];
								// Rows with an empty id, or that throw (e.g. fewer than three
								// fields), are skipped before either list is touched. This keeps
								// branches and acceptedOrders aligned.
								if (Util.isEmpty(str))
									continue;
								else
									branch.code = str;

								branch.name = t[1];
								// A missing flags field becomes an all-N default, so the
								// settlement flag at index 14 reads as not allowed.
								branch.flags = Util.defaultIfEmpty(t[2], "NNNNNNNNNNNNNNN");

								branches.add(branch);

								AlertList al = new AlertList(0);
								al.type = 1;
								al.title = branch.name;
								al.code = branch.code;

								UserData.getInstance().listItems.add(al);

							} catch (Exception e) {
								continue;
							}
						}
						Intent i = null;

						// 얼럿 리스트 액티비티 시작
						i = new Intent(currentActivity, AlertListActivity.class);
						i.putExtra("requestCode", 1);
						i.putExtra("title", "지사 목록");
						// Request code 1 reads the returned position back into branches.
						startActivityForResult(i, 1);
					} else {

						// 얼럿 메시지 출력
						Intent alert = new Intent(currentActivity, AlertActivity.class);
						alert.putExtra("requestCode", 1);
						// Non-success status shows the server's message, not a local one.
						alert.putExtra("message", Data.serverMessage);
						startActivity(alert);
					}
				}
				// 아이디 중복체크
				else if (taskType == 2) {

					// 토스트 메시지 출력
					if (resultCode[0] == 1) {

						//사장님 중복 아이디 존재시 다시 입력하라.
						if (Util.parseIntSafe(resultData[0]) > 0) {

							ModelUtil.showToast(currentActivity, "중복된 아이디 입니다. 새로 입력해 주세요 ");
						} else {

							//사용가능일때만 checked 아이디
							checkedBranchId = requestedId;
							// Only this branch sets checkedBranchId, so a taken ID or a failed
							// call leaves the earlier value in place.
							ModelUtil.showToast(currentActivity, "사용 가능");
						}
					} else {

						// 토스트 메시지 출력
						ModelUtil.showToast(currentActivity, Data.serverMessage);
					}
				}
				// 가맹점 등록 결과
				else if (taskType == 3) {

					// Re-enabled on every outcome of the registration task. On success, finish
					// follows.
					submitButton.setEnabled(true);

					if (resultCode[0] == 1) {

						ModelUtil.showToast(currentActivity, Data.serverMessage);
						// Closes the form only when the status is 1.
						finish();
					} else {

						ModelUtil.showToast(currentActivity, Data.serverMessage);
					}
				}
			} else {

				// 얼럿 메시지 출력
				Intent alert = new Intent(currentActivity, AlertActivity.class);
				alert.putExtra("requestCode", 1);
				alert.putExtra("message", errorMessage);
				startActivity(alert);
			}
		}

		@Override
		public void onCancelled() {

			super.onCancelled();

			// Only the registration task disabled the button, so only it re-enables it here.
			if (taskType == 3)
				submitButton.setEnabled(true);

			// 인디케이터 중지
			if (indicator != null && indicator.showing)
				indicator.hide();

			// 얼럿 메시지 출력
			Intent alert = new Intent(currentActivity, AlertActivity.class);
			alert.putExtra("requestCode", 1);
			// A generic network-error text is shown; errorMessage from the background exception is
			// not used on this path.
			alert.putExtra("message", currentActivity.getText(R.string.alert_network_error));
			startActivity(alert);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each case handles one request code passed to startActivityForResult above.
		switch (requestCode) {

		case 1:

			if (resultCode == RESULT_OK) {

				// 선택된 지사
				int id = data.getIntExtra("position", 0);
				// Valid only while branches matches the acceptedOrders shown, as built in the
				// branch-list result.
				Branch a = (Branch) branches.get(id);
				// Picking a branch replaces the fixed branch, so the settlement flag is recomputed
				// below from that branch's flags.
				selectedBranchId = a.code;

				try {
					// 지사 설정값의 15번째 값이 정산 가능 여부
					String con = a.flags.substring(14, 15);
					// The 15th character (index 14) decides whether settlement is allowed. Flags
					// shorter than 15 make substring throw, and the catch disables it.
					boolean isEnabled = con.equals( "Y" );

					// Submit reads this to decide whether the confirm dialog runs first.
					settlementAllowed = isEnabled;

					// 정산 가능한 지사라면 클릭을 허용
					if (isEnabled)
						contractTypeText.setOnClickListener(clickListener);
					// 정산 가능한 지사가 아니면 클릭을 허용하지 않음
					else
						contractTypeText.setOnClickListener(null);
				}
				// 정산 불가능 한 경우
				catch (Exception e) {

					// On any failure the contract picker is detached, so contractCode keeps its
					// last value.
					settlementAllowed = false;
					contractTypeText.setOnClickListener(null);
				}
				branchText.setText(a.name);
			}
			break;

		case 2:

			if (resultCode == RESULT_OK) {

				// Defaults to 0 when the extra is missing, which selects the first option.
				int id = data.getIntExtra("position", 0);
				// Code and label use the same position, so the text shown and the code sent stay
				// in step.
				transferTypeCode = transferTypeValues[id];

				String value = transferTypeLabels[id];
				dispatchTypeText.setText(value);
			}
			break;


		case 3:

			if (resultCode == RESULT_OK) {

				int id = data.getIntExtra("position", 0);
				paymentDayCode = paymentDayValues[id];

				String value = paymentDayLabels[id];
				// 정산일을 표시할 뷰가 연결되어 있지 않음
				throw new NullPointerException();
			}
			break;


		case 4:

			if (resultCode == RESULT_OK) {

				int position = data.getIntExtra("position", 0);
				// Only updates the code and label. Whether the confirm dialog appears still
				// depends on settlementAllowed.
				contractCode = contractTypeCodes[position];

				contractTypeText.setText(contractTypeLabels[position]);

			}
			break;

		case 5:

			// The form is read again here, after the dialog, and the submit checks are not
			// repeated.
			if (resultCode == RESULT_OK) {

				//가맹점 등록 실행
				String storename = storeNameEdit.getText().toString();
				String tel = storeMobileEdit.getText().toString();
				String account_id = storeIdEdit.getText().toString();
				String password = storePasswordEdit.getText().toString();
				String bank_name = bankNameEdit.getText().toString();
				String bank_num = bankNumberEdit.getText().toString();
				String dis_sa_coo = corporateNumberEdit.getText().toString();
				String boss_name = representativeEdit.getText().toString();
				String boss_yy = idFrontEdit.getText().toString();
				String boss_zz = idBackEdit.getText().toString();
				String biz_tp = businessTypeEdit.getText().toString();
				String biz_sb = businessItemEdit.getText().toString();
				String company_email = emailEdit.getText().toString();
				String company_phone = phoneEdit.getText().toString();

				ArrayList al = new ArrayList();
				al.add(storename);
				al.add(tel);
				al.add(account_id);
				al.add(password);
				//지불방식
				al.add(transferTypeCode);
				//상점 카테고리
				al.add(storeCategory);
				//상점 주소
				al.add(address);
				al.add(bank_name);
				al.add(bank_num);
				al.add("0");
				al.add("0");
				al.add("0");
				//정산일
				al.add(paymentDayCode);
				al.add(selectedBranchId);
				al.add(dis_sa_coo);
				//대표자 명
				al.add(boss_name);
				// Same joined ID number as the direct path, built inline.
				al.add(boss_yy + boss_zz);
				//업태
				al.add(biz_tp);
				//업종
				al.add(biz_sb);
				al.add(company_email);
				al.add(company_phone);
				// Same fixed "N" at index 21 as in the direct submit path.
				al.add("N");
				//항목별 정산여부 (7번째 자리가 본사계약 정산여부)
				al.add("NNNNNN" + contractCode + "NNNNNNNNNNNNN");
				// Unlike the direct path, the last field here is a flag string with contractCode
				// at index 6, not the bare code.
				new Parser(3).execute(new List[] { al });
			} else {

				// 취소된 경우 가맹점 등록 버튼 다시 활성화
				submitButton.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the form without confirmation; unsent input is discarded.
		finish();
	}

	/**
	 * Its only job is closing the screen; it checks the view ID, so it acts only on btn_back.
	 */
	public final View.OnClickListener backClickListener6 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 버튼 고유 아이디
			int id = v.getId();
			if (id == R.id.btn_back) {
				finish();
			}
		}
	};
}
