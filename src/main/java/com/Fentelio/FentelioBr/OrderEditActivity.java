/*
 * Lets a user edit the order held in UserData's orderDetail and send the changes to the server.
 * initViews fills the widgets from orderDetail, saves address and cook time for restoring on back,
 * and starts a goods-list request. loadData, which uses buttons found in initViews, shows the
 * amount and fee editors when allowed and seeds the local payment fields. Each button opens a
 * sub-screen by request code (1 cook time, 2 payment, 3 fee, 5 address, 30 goods), and
 * onActivityResult folds each answer back in. The memo button sends a short update (Parser mode 1)
 * or a full one (mode 2); on success the reply is copied into orderDetail and the screen closes
 * with RESULT_OK.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.OrderUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Working values (goods strings, payment split, fee, total) live in fields here and only reach
 * orderDetail after a successful update; cook time is the exception and is written to orderDetail
 * as soon as it is picked.
 */
@SuppressLint({"NewApi", "ResourceAsColor"})
public class OrderEditActivity extends BaseActivity{



	public EditText memoInput, phoneInput, priceInput;
	public Button addressButton, cookTimeButton, deliveryFeeButton, goodsAmountButton;
	public TextView goodsSummaryText;
	
	// Values of orderDetail captured in initViews; onBackPressed writes them back so leaving
	// without saving undoes a picked cook time.
	public String savedAddressMode, savedAddressMain, savedAddressDetail;
	// Also the lower bound for a new cook time: case 1 rejects any option below this value, even
	// after another time was picked.
	public int savedCookTime;


	// Slots 0 and 1 hold the main and detail address sent with an update; they stay empty unless
	// the address screen returns with region code "0". Slot 2 is not read here.
	public final String[] addressParts = {"", "", ""};
	// A picker position maps straight to this array, because the cook-time list is built from it
	// in the same order; position 2 means 15 minutes.
	public final int[] cookTimeOptions = {5, 10, 15, 20, 25, 30, 40, 60};

	// Kept as a string; after a fee edit it holds the entered fee plus orderDetail's additional
	// charge and both support amounts.
	public String deliveryFee = "";
	// At most one of these is normally non-zero: applyPayAmount puts the whole total on the chosen
	// method, though the payment dialog can return any split.
	public int cardAmount, cashAmount, bankAmount;
 	public String payTypeCode = ""; // 결제수단코드
 	public String goodsIds = ""; // 상품아이디 : 1|2|3|...
 	public String goodsCodes = ""; // 상품코드
 	public String goodsPrices = ""; // 상품가격 : 0|200|300|...
 	public String goodsQuantities = ""; // 상품수량 : 1|1|1|...
 	public String goodsNames = ""; // 상품이름
 	public String goodsMemos = ""; // 상품메모
 	// Keys have the form goodsCode_n, as the placeholder items in onActivityResult show; the map
 	// is null when the intent carried no goodsMap.
 	public HashMap<String, Goods> goodsMap; // 상품 상세정보
 	public int payMethod = 0; // 0: 현금, 1: 카드, 2: 계좌이체
 	// Sum of the payment split and the value sent as the goods amount; the save path refuses
 	// values above 5,000,000.
 	public int totalAmount = 0;
 	
	@SuppressWarnings("unchecked")
	@Override
	public final void initViews(){
		
		// The widgets below are looked up after the layout is set; loadData then uses
		// cookTimeButton and goodsAmountButton, so it needs this method to have run first.
		initActivity(this, R.layout.layout_order_edit);
		
		Button backButton = (Button)findViewById(R.id.titleBarBackButton);
		backButton.setOnClickListener(backClickListener4);
		
		memoInput = (EditText)findViewById(R.id.order_edit_memo_textField);
		memoInput.setText(UserData.getInstance().orderDetail.requestMemo);
		
		addressButton = (Button)findViewById(R.id.order_edit_address_button);
		// The address button shows orderDetail.goodsText here and after a region-0 address pick,
		// or pickupLabel for other regions.
		addressButton.setText(UserData.getInstance().orderDetail.goodsText);
		addressButton.setOnClickListener(buttonClickListener);
		
		Button memoButton = (Button)findViewById(R.id.order_edit_memo_button);
		memoButton.setOnClickListener(buttonClickListener);
		
		phoneInput = (EditText)findViewById(R.id.order_edit_phone_textField);
		phoneInput.setText(UserData.getInstance().orderDetail.phoneNumber);
		

		priceInput = (EditText)findViewById(R.id.order_edit_price_textField);
		LinearLayout contentLayout = (LinearLayout)findViewById(R.id.order_edit_content_layout);
		goodsAmountButton = (Button)findViewById(R.id.order_edit_goods_amount_button);

		
		cookTimeButton = (Button)findViewById(R.id.order_edit_cook_time_button);		
		cookTimeButton.setOnClickListener(buttonClickListener);

		Button goodsButton = (Button)findViewById(R.id.order_edit_goods_button);
		goodsButton.setOnClickListener(buttonClickListener);
		
		goodsSummaryText = (TextView)findViewById(R.id.order_edit_goods_summary_text);
		
		// Goods passed in by the caller; left null when the extra is absent, which
		// updateGoodsSummary and the goods button both handle.
		goodsMap = (HashMap<String, Goods>)getIntent().getSerializableExtra("goodsMap");

		// Snapshot for onBackPressed; taken before any sub-screen can change orderDetail.
		savedAddressMode = UserData.getInstance().orderDetail.regionCode;
		savedCookTime = UserData.getInstance().orderDetail.cookTimeMinutes;
		savedAddressDetail = UserData.getInstance().orderDetail.custAddrDetail;
		savedAddressMain = UserData.getInstance().orderDetail.customerAddress;
		
		List<String> params = new ArrayList<String>();
    	// Mode 3 only fetches the store goods list; its result strings are not used, and only a
    	// failure produces an alert.
    	new Parser(3).execute(params);		
	}
	
	@Override
	public final void loadData(){
		
		if(UserData.getInstance().orderDetail.editable) {
			
			// Amount and fee editing are offered only to users of level 30 or more, and not for
			// orders of type "3", which the save button routes to the short update.
			if(UserData.getInstance().userLevel >=30 && !UserData.getInstance().orderDetail.orderType.equals("3")){
				LinearLayout storeBtnLay = (LinearLayout)findViewById(R.id.order_edit_button_store);
				LinearLayout goodsAmountLay = (LinearLayout)findViewById(R.id.order_edit_goods_amount_layout);
				
				// Each editor also needs its own permission flag from UserData and is hidden for
				// one specific distributor id.
				if (UserData.getInstance().goodsAmountEditable && !"H0095".equals(UserData.getInstance().distributorId)) {
					storeBtnLay.setVisibility(View.VISIBLE);
					goodsAmountLay.setVisibility(View.VISIBLE);
					goodsAmountButton.setVisibility(View.VISIBLE);
					goodsAmountButton.setOnClickListener(buttonClickListener);				
					goodsAmountButton.setText("상품금액 : " + UserData.getInstance().orderDetail.goodsAmount);
				}
				
				if (UserData.getInstance().deliveryFeeEditable && !"H0095".equals(UserData.getInstance().distributorId)) {
					storeBtnLay.setVisibility(View.VISIBLE);
					// deliveryFeeButton is looked up only here, so it is set whenever request 3
					// can be launched, since only this button launches it.
					deliveryFeeButton = (Button)findViewById(R.id.order_edit_delivery_fee_button);
					deliveryFeeButton.setVisibility(View.VISIBLE);
					deliveryFeeButton.setOnClickListener(buttonClickListener);
					deliveryFeeButton.setText("대행료 : " + UserData.getInstance().orderDetail.deliveryFee);
				}
			}
			
		}

		// 주문금액 설정
		if(!Util.isEmpty(UserData.getInstance().orderDetail.goodsAmount))
			totalAmount = Integer.parseInt(UserData.getInstance().orderDetail.goodsAmount);
		
		// The fee string is kept as given; the save path compares it with orderDetail.deliveryFee
		// to decide whether a changed fee is sent.
		deliveryFee = UserData.getInstance().orderDetail.deliveryFee;
		
		// 결제 정보
		cardAmount = UserData.getInstance().orderDetail.cardAmount;
		cashAmount = UserData.getInstance().orderDetail.cashAmount;
		bankAmount = UserData.getInstance().orderDetail.prepaidAmount;
		// The method is the first non-zero amount in the order cash, card, bank, with cash when
		// all are zero; cash 0, card 5000, bank 3000 gives 1 (card).
		payTypeCode = UserData.getInstance().orderDetail.payTypeCd;
		// 결제 방법 설정.
		if (cashAmount > 0) payMethod = 0;
		else if (cardAmount > 0) payMethod = 1;
		else if (bankAmount > 0) payMethod = 2;
		else payMethod = 0;
		
		// 조리 시간
		int cookTime = UserData.getInstance().orderDetail.cookTimeMinutes;
		// Shows the stored cook time, which may not be one of cookTimeOptions.
		cookTimeButton.setText(String.format("조리시간 %d분", cookTime));

		updateGoodsSummary();
	}
	
	// Must run before appendGoodsInfo, because that method only appends; skipping it would send
	// each item twice.
	public final void resetGoodsInfo() {
		goodsIds = "";
		goodsCodes = "";
		goodsPrices = "";
		goodsQuantities = "";
		goodsNames = "";
		goodsMemos = "";
	}
	
	// Builds six pipe-terminated strings in one pass so position k in each belongs to the same
	// item; goodsIds gets each goodsCode and goodsCodes each menuId. Items with an empty price or
	// quantity are skipped in all six. Order follows HashMap iteration and is not fixed. Two items
	// give strings like "1|2|" with a trailing pipe.
	public final void appendGoodsInfo(HashMap<String, Goods> aGoodsMap) {
		Goods aItem;
		for (String key : aGoodsMap.keySet()) {
			aItem = aGoodsMap.get(key);
			if (Util.isEmpty(aItem.price) || Util.isEmpty(aItem.quantity)) continue;
			goodsIds = goodsIds + aItem.goodsCode + "|";
			goodsCodes = goodsCodes + aItem.menuId + "|";
			goodsPrices = goodsPrices + aItem.price + "|";
			goodsQuantities = goodsQuantities + aItem.quantity + "|";
			goodsNames = goodsNames + aItem.goodsName + "|";
			goodsMemos = goodsMemos + aItem.optionText + "|";
		} // End of for
	}
	
	/**
	 * 주문상품내역 표시
	 */
	public final void updateGoodsSummary() {
		// Each usable item adds "name/quantity/price " to the text; an item named A with quantity
		// 2 at 3000 adds "A/2/3000 ". It uses the same skip rule as appendGoodsInfo.
		String summary = "";
		Goods aItem;
		if (goodsMap != null && goodsMap.size() > 0) {
			for (String key : goodsMap.keySet()) {
				aItem = goodsMap.get(key);
				if (Util.isEmpty(aItem.price) || Util.isEmpty(aItem.quantity)) continue;
				summary = summary + aItem.goodsName + "/";
				summary = summary + aItem.quantity + "/";
				summary = summary + aItem.price + " ";
			} // End of for
			goodsSummaryText.setText(summary);			
		}
		else goodsSummaryText.setText("");
	}
	
	// 선택된 결제 방법에 총금액을 할당한다
	public final void applyPayAmount() {
		// Called after the goods total changes so the whole new total lands on the chosen method;
		// payMethod 1 with total 15000 gives card 15000, cash 0, bank 0. Unknown values fall back
		// to cash.
		if (payMethod == 1) {
			cardAmount = totalAmount;
			cashAmount = 0;
			bankAmount = 0;
		}
		else if (payMethod == 0) {
			cardAmount = 0;
			cashAmount = totalAmount;
			bankAmount = 0;
		}
		else if (payMethod == 2) {
			cardAmount = 0;
			cashAmount = 0;
			bankAmount = totalAmount;
		}
		else {
			cardAmount = 0;
			cashAmount = totalAmount;
			bankAmount = 0;			
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){

		// 조리시간 리스트
		case 1:

			// Cancelled pickers leave the cook time unchanged.
			if (resultCode != RESULT_OK) break;
			
			int cookTimeIndex = data.getIntExtra("position", 0);
			int currentCookTimeMinutes = savedCookTime;
			// Uses the cook time saved on entry as a floor: with savedCookTime 20, position 2 (15
			// minutes) shows the alert and nothing is stored, while position 3 (20) is accepted.
			if (currentCookTimeMinutes > cookTimeOptions[cookTimeIndex]) {
				Intent i = new Intent(currentActivity, AlertActivity.class);
				i.putExtra("requestCode", 1);
				i.putExtra("message", "가맹점에 설정된 조리시간보다 적은시간은 적용할 수 없습니다.");
				startActivity(i);
				return;
			}

			// Written to the shared orderDetail at once; this is why onBackPressed restores
			// savedCookTime.
			currentCookTimeMinutes = UserData.getInstance().orderDetail.cookTimeMinutes = cookTimeOptions[cookTimeIndex];
			cookTimeButton.setText(String.format("조리시간 %d분", currentCookTimeMinutes));
			
			break;
			
		// 대행료 설정
		case 3:
			String dvryMoney = null;
			
			switch(resultCode)
			{
				// 대행료 수정 결과가 성공일경우 대행료 값 수정한다
				case RESULT_OK:
					// A missing dvryMoney leaves the fee unchanged.
					dvryMoney = data.getStringExtra("dvryMoney");
					if (dvryMoney == null) break;
					int intDvryMoney = Util.parseIntSafe(dvryMoney);
					// The dialog value excludes surcharges, so they are added back for display;
					// entering 3000 with additional charge 500, worker support 0 and promotion
					// support 200 gives "3700". The save path subtracts them again.
					deliveryFee = "" + (intDvryMoney + UserData.getInstance().orderDetail.additionalCharge +
										UserData.getInstance().orderDetail.workerSupportAmount + UserData.getInstance().orderDetail.promotionSupportAmount);
					deliveryFeeButton.setText("대행료 : " + deliveryFee);
					
					break;
				default:
					break;
			}
			break;
			
		// 결제선택	
		case 2:

			if (resultCode != RESULT_OK) break;
						
			int payCard = data.getIntExtra("payCard", 0);
			int payCash = data.getIntExtra("payCash", 0);
			int payBank = data.getIntExtra("payBank", 0);
			// payTypeCd may be null if the dialog did not return it; it is sent later with a comma
			// appended.
			payTypeCode = data.getStringExtra("payTypeCd");
			// 변경된 총금액이 현재 총금액보다 큰 경우 -> 차액을 임시상품으로 할당
			int changedTotalAmount = payCard + payCash + payBank;
			Goods aItem;
			// A map is created only when one of the branches below will write to it; with a null
			// map and an unchanged total, nothing here runs.
			if (goodsMap == null && changedTotalAmount != totalAmount) goodsMap = new HashMap<String, Goods>();

				
			// A higher total keeps all items and adds a placeholder item priced at the difference,
			// under a key one above the highest existing placeholder suffix. From 10000 to 12500
			// with placeholder key 1_1 present, a 2500 item goes under 1_2.
			if (changedTotalAmount > totalAmount) {
				int diffAmount = changedTotalAmount - totalAmount;
				int maxVacantKey = 0;
				for (String key : goodsMap.keySet()) {


					// Only keys whose item has the placeholder menuId and split into exactly two
					// parts on "_" count; with none, the new key is 1_1.
					if ("J000000000001".equals (goodsMap.get(key).menuId) ) {
						String[] tempArr = key.split("_"); 
						if (tempArr.length == 2) {
							int vacantNum = Integer.parseInt(tempArr[1]);
							if (vacantNum > maxVacantKey) {
								maxVacantKey = vacantNum;
							} // End of if 
						} // End of if
					} // End of if
				} // End of for
				
				aItem = new Goods();
				aItem.goodsName = "임시상품"; 
				aItem.price = "" + diffAmount;
				aItem.goodsCode = "1";
				aItem.menuId = "J000000000001";
				aItem.quantity = "1";
				aItem.optionText = "";
				goodsMap.put(aItem.goodsCode + "_" + (maxVacantKey+1), aItem);
				
				// Rebuilds the text and the pipe strings from the updated map so they match what
				// is sent on save.
				resetGoodsInfo();
				updateGoodsSummary();
				appendGoodsInfo(goodsMap);
				
			} else if (changedTotalAmount < totalAmount) {
				// 수량의 변화를 고려하지 않고 변경된 총금액과 전체금액을 비교해야함
				goodsMap.clear();
				
				aItem = new Goods();
				aItem.goodsName = "임시상품"; 
				aItem.price = "" + changedTotalAmount;
				aItem.goodsCode = "1";
				aItem.menuId = "J000000000001";
				aItem.quantity = "1";
				aItem.optionText = "";	
				goodsMap.put(aItem.goodsCode + "_" + 0, aItem);
				
				resetGoodsInfo();
				updateGoodsSummary();
				appendGoodsInfo(goodsMap);

			}
			// The split is read again and its sum becomes the new total, so totalAmount always
			// matches the dialog after this case; payMethod is rechosen with the same priority as
			// in loadData.
			cardAmount = data.getIntExtra("payCard", 0);
			cashAmount = data.getIntExtra("payCash", 0);
			bankAmount = data.getIntExtra("payBank", 0);
			totalAmount = cardAmount + cashAmount + bankAmount;
			// 결제 방법 설정
			if (cashAmount > 0) payMethod = 0;
			else if (cardAmount > 0) payMethod = 1;
			else if (bankAmount > 0) payMethod = 2;
			else payMethod = 0;
			
			goodsAmountButton.setText("상품금액 : " + totalAmount);
			
			break;

		// 주소
		case 5:

			if (resultCode != RESULT_OK) break;

			// The address screen's choice is read back from orderDetail: region code "0" copies
			// the main and detail address to send, while any other region clears them and shows
			// the pickup label.
			if("0".equals(UserData.getInstance().orderDetail.regionCode))
			{
				addressButton.setText(UserData.getInstance().orderDetail.goodsText);
				addressParts[0] = UserData.getInstance().orderDetail.customerAddress;
				addressParts[1] = UserData.getInstance().orderDetail.custAddrDetail;				
			}
			else
			{
				addressParts[0] = "";
				addressParts[1] = "";
				addressButton.setText(UserData.getInstance().orderDetail.pickupLabel);
			}
			
			break;
		// 상품수정
		case 30:
			
			if (resultCode != RESULT_OK) break;
			
			Intent goodsIntent = data;
			HashMap<String, Goods> tempGoodsMap = (HashMap<String, Goods>)goodsIntent.getSerializableExtra("goodsMap");
			// totalAmount is replaced by the returned total before the comparison below, even when
			// the items turn out the same.
			totalAmount = Integer.parseInt(goodsIntent.getStringExtra("totalAmt"));
			
			// With no current goods the returned map is taken as is, and the pay split is reset to
			// the new total.
			if (goodsMap == null || goodsMap.size() == 0) {
				resetGoodsInfo();
				if (tempGoodsMap != null && tempGoodsMap.size() > 0) {
					appendGoodsInfo(tempGoodsMap);
				}
				goodsMap = tempGoodsMap;
				goodsAmountButton.setText("상품금액 : " + totalAmount);
				updateGoodsSummary();
				applyPayAmount();
			} else {
				boolean isSame = true;
				// The lists count as the same only when they have the same size, the same keys,
				// and equal quantity and price strings for every key.
				if (goodsMap.size() == tempGoodsMap.size()) {
					for (String key : goodsMap.keySet()) {
						if (tempGoodsMap.containsKey(key) == false) {
							isSame = false;
							break;
						}
						String origCnt, changedCnt, origPrice, changedPrice;
						origCnt = goodsMap.get(key).quantity;
						changedCnt = tempGoodsMap.get(key).quantity;
						origPrice = goodsMap.get(key).price;
						changedPrice = tempGoodsMap.get(key).price;
						if (!origCnt.equals(changedCnt) || !origPrice.equals(changedPrice)) {
							isSame = false;
							break;
						}
					} // End of for
					
					if (isSame) {
						// This break leaves the whole switch, so unchanged goods keep the current
						// strings, summary and pay split.
						break;
					}
				} // End of if
				else {
					isSame = false;
				}
				
				if (!isSame) {
					resetGoodsInfo();
					
					// A changed list replaces the goods strings, the summary and the pay split; an
					// empty returned map leaves all six goods strings empty.
					if (tempGoodsMap.size() > 0) {
						appendGoodsInfo(tempGoodsMap);
					}
					goodsAmountButton.setText("상품금액 : " + totalAmount);
					goodsMap = tempGoodsMap;
					updateGoodsSummary();
					applyPayAmount();
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	// Only the title bar back button is handled; it goes through onBackPressed so the same restore
	// runs as for the system back key.
	public final View.OnClickListener backClickListener4 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch(viewId){
			case R.id.titleBarBackButton:
				onBackPressed();
				break;
			}
		}
	};
	
	@Override
	public final void onBackPressed() {

		// Undoes changes made to orderDetail while editing; a successful update finishes from
		// onPostExecute instead, so these values are not restored then.
		UserData.getInstance().orderDetail.regionCode = savedAddressMode;
		UserData.getInstance().orderDetail.cookTimeMinutes = savedCookTime;
		UserData.getInstance().orderDetail.custAddrDetail = savedAddressDetail;
		UserData.getInstance().orderDetail.customerAddress = savedAddressMain;
		
		finish();
	}
	public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			switch(id){
			

			case R.id.order_edit_address_button:

				Intent addressIntent = new Intent(currentActivity, AddressNewActivity.class);
				startActivityForResult(addressIntent, 5);
				
				break;	
			
			// 조리시간 선택
			case R.id.order_edit_cook_time_button:
				
				// listItems is shared through UserData, so it is cleared and refilled with one
				// entry per option, giving the picker positions that index cookTimeOptions.
				UserData.getInstance().listItems.clear();
				
				for (int i=0; i<cookTimeOptions.length; i++) {
					AlertList temp = new AlertList(0);
					temp.type = 1;
					temp.title = "" + cookTimeOptions[i];
					UserData.getInstance().listItems.add(temp);
				} // End of for
				
				Intent cookTimeIntent = new Intent(currentActivity, AlertListActivity.class);
				cookTimeIntent.putExtra("requestCode", 1);
				cookTimeIntent.putExtra("title", "조리시간 선택");
				startActivityForResult(cookTimeIntent, 1);

				break;				

				case R.id.order_edit_memo_button:

					// Level 30 or more on a type "3" order sends the short update (mode 1) with
					// address, phone, price and order key; every other case goes to the branch
					// below.
					if(UserData.getInstance().userLevel >=30 &&
						UserData.getInstance().orderDetail.orderType.equals("3"))
					{						
						String memo = memoInput.getText().toString();
						
						// An empty memo field leaves the stored memo unchanged here; onPostExecute
						// copies the field again after a successful update, whether empty or not.
						if (!Util.isEmpty(memo)) 
							UserData.getInstance().orderDetail.requestMemo = memo;
						
						if(UserData.getInstance().userLevel >= 30){

							String price = priceInput.getText().toString();
							
							// An empty price field falls back to the order's current serviceMoney,
							// so the short update always sends a price.
							if(Util.isEmpty(price))
								price = UserData.getInstance().orderDetail.serviceMoney;

							List<String> params = new ArrayList<String>();
							
							params.add(addressParts[0]); // DB 주소
							params.add(addressParts[1]); // 상세주소
							params.add(phoneInput.getText().toString()); // 전화번호
							params.add(price);
							params.add(UserData.getInstance().orderDetail.orderKey);
							new Parser(1).execute(params);
						}					
					}
					else
					{
						String memo = memoInput.getText().toString();
						
						if (!Util.isEmpty(memo)) 
							UserData.getInstance().orderDetail.requestMemo = memo;
						
						// Only level 30 or more may send the full update; lower levels get a
						// no-permission toast.
						if(UserData.getInstance().userLevel >= 30 &&
							!UserData.getInstance().orderDetail.orderType.equals("3"))
						{

							// 5,000,000 itself is allowed; only larger totals are refused.
							if(totalAmount > 5000000)
							{
								Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
								alertIntent.putExtra("requestCode", 1);			
								alertIntent.putExtra("message", "5백만원 이상은 입력하실 수 없습니다.");	
								startActivity(alertIntent);
								return;
							}
							
							// The full update takes eighteen values in this order, matching list
							// indexes 0 to 17 in Parser mode 2.
							List<String> params = new ArrayList<String>();
							
							params.add(addressParts[0]); // DB 주소
							params.add(addressParts[1]); // 상세주소
							params.add(phoneInput.getText().toString()); // 전화번호
							params.add(UserData.getInstance().orderDetail.cookTimeMinutes + "");
							params.add(cashAmount + "");
							params.add(cardAmount + "");
							params.add(bankAmount + "");
							
							int orderDlvyFee = Util.parseIntSafe(UserData.getInstance().orderDetail.deliveryFee);
							int dlvyFee = Util.parseIntSafe(deliveryFee);
							int diffDlvyFee = orderDlvyFee - dlvyFee;
							
							// The fee is sent only when it differs from orderDetail's fee, as the
							// entered value without surcharges: "3700" with charges 500, 0 and 200
							// sends 3000. An unchanged fee sends -1.
							if(diffDlvyFee != 0) {
								int tempDlvyFee = (Util.parseIntSafe(deliveryFee) -
										UserData.getInstance().orderDetail.additionalCharge -
										UserData.getInstance().orderDetail.workerSupportAmount -
										UserData.getInstance().orderDetail.promotionSupportAmount);
								params.add(tempDlvyFee + "");
							} else {
								params.add("-1");								
							}
							
							params.add(UserData.getInstance().orderDetail.regionCode);
							params.add(totalAmount + "");
							params.add(goodsIds);
							params.add(goodsCodes);
							params.add(goodsPrices);
							params.add(goodsQuantities);
							params.add(goodsNames);
							params.add(goodsMemos);
							params.add(payTypeCode + ",");
							
							params.add(UserData.getInstance().orderDetail.orderKey);
							new Parser(2).execute(params);
						}else{

							Toast.makeText(currentActivity, "수정 권한이 없습니다.", Toast.LENGTH_LONG).show();
							
						}						
					}

					break;					
					
					// 상품 설정

				case R.id.order_edit_goods_button:
				{
					// 상품상태체크(완료 이후 상품수정 불가능)
					if (UserData.getInstance().orderDetail.status.equals("3")) {
						Toast.makeText(OrderEditActivity.this, "완료 후 상품 수정 불가합니다.", Toast.LENGTH_LONG).show();
						return;
					}

					Intent goodsIntent = new Intent(currentActivity, AlertGoodsListActivity.class);
					// The current goods are passed so the goods screen starts from them; the reply
					// comes back as request 30.
					if (goodsMap != null) goodsIntent.putExtra("goodsMap", goodsMap);
					startActivityForResult(goodsIntent, 30);
				}
				break;
				
				// 결제정보
				case R.id.order_edit_goods_amount_button:
				{
					
					Intent amountIntent = new Intent(currentActivity, AlertActivity.class);
					amountIntent.putExtra("requestCode", 5);			
					amountIntent.putExtra("message", "상품 금액을 입력해 주세요.");	
					
					// The dialog gets the current split and pay type and returns the new ones as
					// request 2.
					amountIntent.putExtra("payCard", cardAmount);	
					amountIntent.putExtra("payCash", cashAmount);
					amountIntent.putExtra("payBank", bankAmount);

					amountIntent.putExtra("payTypeCd", payTypeCode);	
					startActivityForResult(amountIntent, 2);
				}
				
				break;
				
				// 대행료 설정
				case R.id.order_edit_delivery_fee_button:
				{
					
					Intent feeIntent = new Intent(currentActivity, AlertActivity.class);
					feeIntent.putExtra("requestCode", 6);			
					feeIntent.putExtra("message", "대행료를 입력해 주세요.");	
					
					// The dialog starts from the displayed fee, which already includes the
					// surcharges added in case 3.
					feeIntent.putExtra("dvryMoney", deliveryFee);

					startActivityForResult(feeIntent, 3);
				}
				
				break;				
			}
		}
	};
	
	// 수정
	public class Parser extends AsyncTask<List<String>, Void, Void> {
		
		/**
		 * Reply fields for modes 1 and 2; onPostExecute reads indexes 0 to 13.
		 */
		public String[] resultStrings;
		/**
		 * One-element array passed to each Maneger call and read as resultCode[0] afterwards; 1
		 * counts as success.
		 */
		public final int[] resultCode = new int[1];
		public String errorMessage;
		/**
		 * Selects the request: 1 short update, 2 full update, 3 goods list.
		 */
		public final int mode;

		
		public Parser(int aMode) {
			this.mode = aMode;
		}

		@Override
		public final void onPreExecute() {

			// The progress indicator is hidden again in onPostExecute or onCancelled.
			if(!isCancelled()) indicator.show();
		}

		@Override
		public final Void doInBackground(List<String>... params) {
			try{

				// Every mode reads only the first list; modes 1 and 2 need at least 5 and 18
				// entries.
				List<String> list = params[0];
				
				switch (this.mode) {
				case 1:
					resultStrings = Maneger.getInstance().OrderUpdateQuick(resultCode	
							, list.get(0)
							, list.get(1)
							, list.get(2)
							, list.get(3)
							, list.get(4));
					break;

				case 2:
					resultStrings = Maneger.getInstance().OrderUpdateMaster(resultCode	
							, list.get(0)
							, list.get(1)
							, list.get(2)
							, list.get(3)
							, list.get(4)
							, list.get(5)
							, list.get(6)
							, list.get(7)
							, list.get(8)
							, list.get(9)
							, list.get(10)
							, list.get(11)
							, list.get(12)
							, list.get(13)
							, list.get(14)
							, list.get(15)
							, list.get(16)
							, list.get(17));
					break;
					
				case 3:
					resultStrings = Maneger.getInstance().GetStoreGoodsList(resultCode);
					break;
				}
				
				
			}catch (Exception e){
				
				// Any exception cancels the task, so AsyncTask calls onCancelled instead of
				// onPostExecute and the user sees the network error alert.
				errorMessage = e.toString();
				this.cancel(true);				
			}
			return null;
		}
		
		@Override
		public final void onCancelled() {
			
			super.onCancelled();
			
            if (indicator != null && indicator.showing)
                indicator.hide();

            Intent i=new Intent(currentActivity, AlertActivity.class);
            i.putExtra("requestCode", 1);
            // The alert uses the network error string, not errorMessage.
            i.putExtra("message", currentActivity.getText(R.string.lbl_network_error));
            startActivity(i);
		}
		
		@Override
		public final void onPostExecute(Void result) {
			
			super.onPostExecute(result);

			if (indicator != null && indicator.showing)
				indicator.hide();
			
			// Runs only for a task that was not cancelled; mode 3 just reports failures.
			if(!isCancelled()){

				switch (this.mode)
				{
				case 1:
				case 2:
					// Result code 1 means success. resultStrings[0] is stored in Data.serverMessage and
					// shown as a toast, or as an alert on failure.
					if(resultCode[0] == 1){

						Data.serverMessage = resultStrings[0];
						UserData.getInstance().orderDetail.extraInfo = resultStrings[1];
						
						ModelUtil.showToast(currentActivity, Data.serverMessage);
						
						// 정상 수정했을 경우에 한해서 옮겨적는다.
						String memo = memoInput.getText().toString();
						UserData.getInstance().orderDetail.requestMemo = memo;
						
						if (this.mode == 2) {
							// Index 2 is the delivery fee for a full update and the service money
							// for a short update.
							UserData.getInstance().orderDetail.deliveryFee = resultStrings[2];		
						} else {
							UserData.getInstance().orderDetail.serviceMoney = resultStrings[2];
													
						}
						
						UserData.getInstance().orderDetail.regionCode = resultStrings[3];
						UserData.getInstance().orderDetail.memoLine = resultStrings[4];
						UserData.getInstance().orderDetail.itemNames = resultStrings[5];
						UserData.getInstance().orderDetail.detailLine = resultStrings[6];
						UserData.getInstance().orderDetail.itemPrices = resultStrings[7];
						UserData.getInstance().orderDetail.itemQuantities = resultStrings[8];
						UserData.getInstance().orderDetail.itemTotals = resultStrings[9];
						UserData.getInstance().orderDetail.pickupLabel = resultStrings[10];
						UserData.getInstance().orderDetail.orderKey = resultStrings[11];
						UserData.getInstance().orderDetail.zoneCode = resultStrings[12];
						UserData.getInstance().orderDetail.storeCode = resultStrings[13];
						// goodsText is rebuilt from the fields just copied, so the address button
						// shows the updated order on the next visit.
						UserData.getInstance().orderDetail.goodsText = OrderUtil.formatOrderInfo("",
								UserData.getInstance().orderDetail.itemNames,
								UserData.getInstance().orderDetail.itemPrices,
								UserData.getInstance().orderDetail.itemQuantities,
								UserData.getInstance().orderDetail.itemTotals,
								UserData.getInstance().orderDetail.pickupLabel,
								UserData.getInstance().orderDetail.orderKey);

						// Only the full update sends payment values, so only it copies the local
						// split into orderDetail, with goodsAmount as its sum.
						if (this.mode == 2) {
							UserData.getInstance().orderDetail.cardAmount = cardAmount;
							UserData.getInstance().orderDetail.cashAmount = cashAmount;
							UserData.getInstance().orderDetail.prepaidAmount = bankAmount;
							UserData.getInstance().orderDetail.goodsAmount = "" + (cardAmount + cashAmount + bankAmount);
						} 

						// The caller gets RESULT_OK with an empty intent; the changes travel
						// through the shared orderDetail.
						setResult(RESULT_OK, new Intent());
						finish();
						break;
					}else{

						// On failure the screen stays open so the user can adjust and send again.
						Intent i=new Intent(currentActivity, AlertActivity.class);
						i.putExtra("requestCode", 1);
						i.putExtra("message", Data.serverMessage);
						startActivity(i);						
					}
					break;
				case 3:
					if (resultCode[0] != 1) {
						Intent i=new Intent(currentActivity, AlertActivity.class);
						i.putExtra("requestCode", 1);
						i.putExtra("message", Data.serverMessage);
						startActivity(i);	
					}
					break;
				}
				
			}else{
				
				Intent i=new Intent(currentActivity, AlertActivity.class);
				i.putExtra("requestCode", 1);
				i.putExtra("message", errorMessage);
				startActivity(i);
				
			}
		}		
	}
}
