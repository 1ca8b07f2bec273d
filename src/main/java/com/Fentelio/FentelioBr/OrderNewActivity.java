/*
 * Order-entry screen that collects the customer phone, address, payment amount and method, cook
 * time, cancel time, payment agent, multi-call count and goods, then submits an order in two
 * network steps. Address results, multi-call changes and the order button all go through
 * requestCharge, which runs a Parser task of type 2; when orderInProgress is set, its success
 * handler builds the order list and starts a type 4 Parser that inserts the order. Pickers are
 * opened with startActivityForResult, most of them filling the shared
 * UserData.getInstance().listItems first, and are answered in onActivityResult. Chosen goods live
 * in goodsMap and are flattened into six pipe-delimited strings for the insert request.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.OrderUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint({"NewApi"})
public class OrderNewActivity extends BaseActivity {

    // Zero is used in several roles: the default for int extras, the first list index, the "no
    // cook time" value and the cash pay type.
    public static final int defaultValue = 0;
    // Bound in initViews, so initViews has to run before loadData or any listener touches these
    // widgets.
    public Button addressButton, agentButton, cookTimeButton, feeButton, orderButton;
    public EditText phoneEdit, addressEdit, detailAddressEdit, paymentAmountEdit, pointEdit, memoEdit;
    public Button multiCallButton, payMethodButton;


    // Maps keys such as "1_0" to Goods. The part after "_" is parsed as an index when a
    // placeholder item is added at order time. The map is passed whole through an Intent extra to
    // the goods screen and back.
    public HashMap goodsMap;

    // Goods total as returned by the goods screen, as a string. It is null when no goods are
    // chosen, and then the order button skips reconciling goods against the entered amount.
    public String totalAmount;
    public UserData userData;
    // Copied from pendingButtonId when the charge result starts the insert. The insert result
    // checks it to decide whether to close the screen.
    public int pendingClickId;


    // agentNames and agentCodes are parallel. A picker position indexes both, while loadData maps
    // a stored code to code minus one, so code "2" shows agentNames[1].
    public final String[] agentNames = {"현금", "캐쉬", "고객"};
    public final String[] agentCodes = {"1", "2", "3"};
    // Offered in the cook-time picker. A chosen value below the store's userData.cookTime is
    // rejected in onActivityResult.
    public final int[] cookTimeValues = {5, 10, 15, 20, 25, 30, 40};
    // Position 0 is stored as cancel time "0"; any other position stores the label itself, so
    // position 2 stores "15".
    public final String[] cancelTimeLabels = {"사용안함", "10", "15", "20", "25", "30", "40", "50", "60"};
    // Labels for the multi-call picker; the chosen label is parsed back to an int count.
    public final String[] multiCallCounts = {"1", "2", "3", "4", "5"};

    public String agentCode = "1";
    // multiCallCount is the count shown and sent with the order. pendingMultiCall holds the count
    // asked for in requestCharge and is copied into multiCallCount only when the charge call
    // succeeds.
    public int multiCallCount = 1;
    public int pendingMultiCall = 0;
    // Points value from the last successful charge result (resultData[0]), shown in pointEdit.
    public int pointAmount = 0;

    // 0 cash, 1 card, 2 and 3 the two prepaid choices, 4 split. It decides how the amount is
    // spread over the cash, card and bank values and which pay type code is sent.
    public int payType;
    // Set from the split screen's returned payTypeCd. It matters only for a split whose whole
    // amount is bank, where it selects "05" over "02".
    public boolean isCashReceipt = false;
    // Set by the order button so the next successful charge result goes on to insert the order. It
    // is cleared once that charge result has been handled, whether or not the insert was started.
    public boolean orderInProgress;

    public int pendingButtonId;
    // Six strings holding one "|"-terminated entry per goods item that has both price and
    // quantity. Entries are appended together, so position n in each string describes the same
    // item; two items give a count list such as "1|2|".
    public String goodsTypeList;
    public String goodsCodeList;
    public String goodsPriceList;
    public String goodsCountList;
    public String goodsNameList;
    public String goodsOptionList;

    // Amounts returned by the split-payment screen. On order their sum must equal the payment
    // amount field.
    public int cardAmount;
    public int cashAmount;
    public int bankAmount;


    // Click-throttle state for mainClickListener; lastClickTime marks the start of the current
    // burst of clicks.
    public long lastClickTime;
    public int rapidClickCount;

    // Starts with empty goods strings, because appendGoodsLists only appends, and with zero split
    // amounts and no order running.
    public OrderNewActivity() {
        new ArrayList<>();
        new ArrayList<>();
        orderInProgress = false;
        pendingButtonId = 0;
        goodsTypeList = "";
        goodsCodeList = "";
        goodsPriceList = "";
        goodsCountList = "";
        goodsNameList = "";
        goodsOptionList = "";
        cardAmount = 0;
        cashAmount = 0;
        bankAmount = 0;
        lastClickTime = 0L;
        rapidClickCount = 0;
    }

    @Override
    public final void initViews() {
        // The layout has to be set before the findViewById calls below can find the views.
        initActivity(this, R.layout.activity_order_new);
        // The same singleton that the rest of the class reaches through UserData.getInstance().
        userData = UserData.getInstance();
        ((Button) findViewById(R.id.order_new_back_btn)).setOnClickListener(backClickListener5);

        phoneEdit = findViewById(R.id.order_new_phone);
        addressButton = findViewById(R.id.order_new_shot_address_button);
        addressEdit = findViewById(R.id.order_new_address);
        // Both address fields strip the characters ' and │ as they are typed.
        addressEdit.addTextChangedListener(addressWatcher);
        detailAddressEdit = findViewById(R.id.order_new_request);
        detailAddressEdit.addTextChangedListener(detailAddressWatcher);
        paymentAmountEdit = findViewById(R.id.order_new_totPrice);
        pointEdit = findViewById(R.id.order_new_point);
        memoEdit = findViewById(R.id.order_new_memo);
        payMethodButton = findViewById(R.id.order_new_pay_edit);
        payMethodButton.setOnClickListener(mainClickListener);
        agentButton = findViewById(R.id.order_new_home_num);
        cookTimeButton = findViewById(R.id.order_new_cookingtime);
        // feeButton is bound to the cancel-time view; its picker and label use the cancel time.
        feeButton = findViewById(R.id.order_new_cancel_time);

        cookTimeButton.setOnClickListener(mainClickListener);
        feeButton.setOnClickListener(mainClickListener);

        Button reAddressButton = (Button) findViewById(R.id.order_new_re_address_btn);
        reAddressButton.setOnClickListener(mainClickListener);
        addressButton.setOnClickListener(mainClickListener);
        ((TextView) findViewById(R.id.order_new_home_num)).setOnClickListener(mainClickListener);
        orderButton = findViewById(R.id.order_new_shot_order_button);
        orderButton.setOnClickListener(mainClickListener);

        Button goodsButton = findViewById(R.id.order_goods_list);
        goodsButton.setOnClickListener(mainClickListener);

        multiCallButton = findViewById(R.id.order_new_multicall);
        multiCallButton.setOnClickListener(mainClickListener);
        // Fetches the store goods list on start. A one-element array holding an empty list is
        // passed because doInBackground reads lists[0] before it switches on the task type; type 6
        // reads nothing from the list.
        new Parser(6).execute(new List[]{ new ArrayList()});
    }

    @Override
    public final void loadData() {
        // The stored agent code picks the label at code minus one. A code that parses outside 1..3
        // makes the array access throw, and the label is then cleared.
        agentCode = userData.agentCode;
        int agentIndex = Util.parseIntSafe(agentCode);
        try {
            agentButton.setText("대행지불:" + agentNames[agentIndex - 1]);
        } catch (Exception e) {
            agentButton.setText("");
        }
        // Clears every input so that a reopened screen does not carry over the previous order.
        phoneEdit.setText("");
        addressEdit.setText("");
        detailAddressEdit.setText("");
        paymentAmountEdit.setText("");
        pointEdit.setText("");

        feeButton.setText(OrderUtil.formatCancelTime(userData.cancelTime));

        // A store cook time of 0 leaves the order cook time at 0. Otherwise the extra time is
        // added, so cook time 15 plus extra 5 gives 20.
        if (userData.cookTime == defaultValue) {
            userData.orderCookTime = defaultValue;
        } else {
            userData.orderCookTime = userData.cookTime + userData.extraCookTime;
        }

        cookTimeButton.setText(String.format("조리시간 %d분", userData.orderCookTime));
        // Grey by default; red only when a nonzero cook time includes added extra time.
        cookTimeButton.setTextColor(Color.rgb(0x77, 0x77, 0x77));
        if (userData.orderCookTime > defaultValue && userData.extraCookTime > defaultValue) {
            cookTimeButton.setTextColor(Color.RED);
        }

        // The address fields sit in the shared singleton, and requestCharge and the customer-info
        // result read them. Clearing them keeps the previous order's location out of this one.
        UserData.getInstance().orderDetail.postalCode = "";
        UserData.getInstance().orderDetail.regionCode = "";
        UserData.getInstance().orderDetail.cityName = "";
        UserData.getInstance().orderDetail.buildingName = "";
        UserData.getInstance().orderDetail.districtName = "";
        UserData.getInstance().orderDetail.dongName = "";
        UserData.getInstance().orderDetail.lotNumber = "";
        UserData.getInstance().orderDetail.roadAddress = "";
        UserData.getInstance().orderDetail.custAddrDetail = "";
        UserData.getInstance().orderDetail.latitude = "";
        UserData.getInstance().orderDetail.longitude = "";

        addressButton.setText("주소 검색");
        // Starts every order as cash with one call. pointEdit shows whatever pointAmount the last
        // charge result left.
        payType = 0;
        pointEdit.setText(pointAmount + "");
        multiCallCount = 1;
        multiCallButton.setText(String.format("복수콜 %d개", 1));
        memoEdit.setText(UserData.getInstance().defaultMemo);
    }

    // Appends to the current strings instead of replacing them, so both callers run
    // clearGoodsLists first. Items with an empty price or quantity are skipped in all six strings
    // alike, which keeps the entries aligned.
    public final void appendGoodsLists(HashMap goodsMap2) {

            for (String key : (Set<String>) goodsMap2.keySet()) {
                Goods goodsItem = (Goods) goodsMap2.get(key);
                if (!Util.isEmpty(goodsItem.price) && !Util.isEmpty(goodsItem.quantity)) {
                    goodsTypeList = goodsTypeList + goodsItem.goodsType + "|";
                    goodsCodeList = goodsCodeList + goodsItem.menuId + "|";
                    goodsPriceList = goodsPriceList + goodsItem.price + "|";
                    goodsCountList = goodsCountList + goodsItem.quantity + "|";
                    goodsNameList = goodsNameList + goodsItem.goodsName + "|";
                    goodsOptionList = goodsOptionList + goodsItem.optionText + "|";
                }
            }

        }

    // Runs one server call chosen by taskType: 1 customer info, 2 charge, 4 order insert, 6 store
    // goods list. Any other type does nothing in the background and nothing in onPostExecute.
    public class Parser extends AsyncTask {
        public final int taskType;
        /**
         * A one-element array lets the Maneger call write the result code back; onPostExecute
         * treats code 1 as success.
         */
        public final int[] resultCode = new int[1];
        public String[] resultData;
        public String errorMessage;

        public Parser(int type) {
            taskType = type;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The task input is a one-element array whose list holds the string arguments, in the
            // order the matching Maneger call expects.
            List[] lists = (List[]) params;
            List dataList;
            try {
                // A missing list throws here and takes the same error path as a failed call:
                // re-enable the order button, keep the message and cancel.
                dataList = lists[defaultValue];
            } catch (Exception e) {
                orderButton.setEnabled(true);
                errorMessage = e.toString();
                cancel(true);
                return null;
            }
            switch (taskType) {
                case 1:
                    // Each branch stores the returned fields in resultData, and on any exception
                    // it re-enables the order button, records the message and cancels the task.
                    try {
                        resultData = Maneger.getInstance().CustInfo(
                                resultCode, (String) dataList.get(0), (String) dataList.get(1));
                        return null;
                    } catch (Exception e) {
                        orderButton.setEnabled(true);
                        errorMessage = e.toString();
                        cancel(true);
                        return null;
                    }
                case 2:
                    try {
                        // Eleven arguments in the order requestCharge adds them: zone, two rates,
                        // latitude, longitude, city, road address, call count, amount, district
                        // and region code.
                        resultData = Maneger.getInstance().StCharge(
                                resultCode,
                                (String) dataList.get(defaultValue),
                                (String) dataList.get(1),
                                (String) dataList.get(2),
                                (String) dataList.get(3),
                                (String) dataList.get(4),
                                (String) dataList.get(5),
                                (String) dataList.get(6),
                                (String) dataList.get(7),
                                (String) dataList.get(8),
                                (String) dataList.get(9),
                                (String) dataList.get(10));
                        return null;
                    } catch (Exception e) {
                        orderButton.setEnabled(true);
                        errorMessage = e.toString();
                        cancel(true);
                        return null;
                    }
                case 4:
                    try {
                        // Twenty-three arguments in the order the charge-result handler adds them;
                        // adding or moving an entry there shifts every later argument.
                        resultData = Maneger.getInstance().OrderInsert(
                                resultCode,
                                (String) dataList.get(defaultValue),
                                (String) dataList.get(1),
                                (String) dataList.get(2),
                                (String) dataList.get(3),
                                (String) dataList.get(4),
                                (String) dataList.get(5),
                                (String) dataList.get(6),
                                (String) dataList.get(7),
                                (String) dataList.get(8),
                                (String) dataList.get(9),
                                (String) dataList.get(10),
                                (String) dataList.get(11),
                                (String) dataList.get(12),
                                (String) dataList.get(13),
                                (String) dataList.get(14),
                                (String) dataList.get(15),
                                (String) dataList.get(16),
                                (String) dataList.get(17),
                                (String) dataList.get(18),
                                (String) dataList.get(19),
                                (String) dataList.get(20),
                                (String) dataList.get(21),
                                (String) dataList.get(22));
                        return null;
                    } catch (Exception e) {
                        orderButton.setEnabled(true);
                        errorMessage = e.toString();
                        cancel(true);
                        return null;
                    }
                default:
                    break;
                case 6:
                    try {
                        resultData = Maneger.getInstance().GetStoreGoodsList(
                                resultCode);
                        return null;
                    } catch (Exception e) {
                        orderButton.setEnabled(true);
                        errorMessage = e.toString();
                        cancel(true);
                        return null;
                    }
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.network_is_not_connected));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            // A cancelled task shows the recorded exception text instead of handling a result.
            if (isCancelled()) {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
                return;
            }
            // For every task type, a code of 1 means success and any other code shows
            // Data.serverMessage.
            int code = resultCode[defaultValue];
            switch (taskType) {
                case 1:
                    if (code == 1) {
                        // Builds the button label as city, district and road address followed by
                        // dong and lot number in parentheses. A charge request follows only when a
                        // latitude is present.
                        String shortAddr = UserData.getInstance().orderDetail.cityName
                                + UserData.getInstance().orderDetail.districtName
                                + UserData.getInstance().orderDetail.roadAddress
                                + "(" + UserData.getInstance().orderDetail.dongName
                                + UserData.getInstance().orderDetail.lotNumber + ")";
                        addressButton.setText(shortAddr);
                        addressEdit.setText(UserData.getInstance().orderDetail.custAddrDetail);
                        if (!Util.isEmpty(UserData.getInstance().orderDetail.latitude)) {
                            requestCharge(multiCallCount);
                            return;
                        }
                        return;
                    }
                    Intent intent1 = new Intent(currentActivity, AlertActivity.class);
                    intent1.putExtra("requestCode", 1);
                    intent1.putExtra("message", Data.serverMessage);
                    startActivity(intent1);
                    return;
                case 2:
                    if (code == 1) {
                        // resultData[0] is the points value, and resultData[3] equal to "Y" turns
                        // the points text red.
                        pointAmount = Util.parseIntSafe(resultData[defaultValue]);
                        Util.parseIntSafe(resultData[1]);
                        Util.parseIntSafe(resultData[2]);
                        String pointYn = resultData[3];
                        // The multi-call count asked for becomes current only here, so a failed
                        // charge leaves the previous count on screen.
                        multiCallCount = pendingMultiCall;
                        pointEdit.setText(pointAmount + "");
                        multiCallButton.setText(String.format("복수콜 %d개", multiCallCount));
                        pointEdit.setTextColor(Color.rgb(0x77, 0x77, 0x77));
                        if (pointYn.equals("Y")) {
                            pointEdit.setTextColor(Color.RED);
                        }
                        // Only an order-button click goes past the charge update to build and send
                        // the insert request.
                        if (orderInProgress) {
                            pendingClickId = pendingButtonId;
                            String phone = phoneEdit.getText().toString();
                            String address = addressEdit.getText().toString();
                            String detailAddress = detailAddressEdit.getText().toString();
                            // An empty amount field counts as "0".
                            String amount = Util.orDefault((paymentAmountEdit.getText().toString()), "0");
                            String pType = "02";
                            String cashValue, cardValue, bankValue;
                            // For a split, the parts must add up to the amount. With an amount of
                            // 30000 and card 10000, cash 10000 and bank 5000, the sum 25000 does
                            // not match, so an alert is shown and the order is abandoned.
                            if (payType == 4) {
                                int total = Integer.parseInt(amount);
                                int orderAmount = bankAmount + cardAmount + cashAmount;
                                if (total != orderAmount) {
                                    Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                                    intent2.putExtra("requestCode", 1);
                                    intent2.putExtra("message", "분할 입력 금액을 정확히 입력해 주세요");
                                    startActivity(intent2);
                                    orderInProgress = false;
                                    orderButton.setEnabled(true);
                                    // Leaves the switch, so no insert is started; the flag and
                                    // button were already reset just above.
                                    break;
                                }
                                cashValue = "" + cashAmount;
                                cardValue = "" + cardAmount;
                                bankValue = "" + bankAmount;
                                // A split that is all bank sends "05" with a cash receipt and "02"
                                // without; any cash or card part sends "01".
                                if (cashAmount == 0 && cardAmount == 0 && bankAmount > 0) {
                                    pType = isCashReceipt ? "05" : "02";
                                } else {
                                    pType = "01";
                                }
                            } else {
                                // A single method puts the whole amount into one slot. payType 1
                                // with 12000 gives cash "0", card "12000", bank "0" and code "01";
                                // types 2 and 3 fill the bank slot and send "02" and "05".
                                if (payType == defaultValue) {
                                    cashValue = amount;
                                } else {
                                    cashValue = "0";
                                }
                                if (payType == 1) {
                                    cardValue = amount;
                                } else {
                                    cardValue = "0";
                                }
                                if (payType == 2) {
                                    bankValue = amount;
                                    pType = "02";
                                } else if (payType == 3) {
                                    bankValue = amount;
                                    pType = "05";
                                } else {
                                    bankValue = "0";
                                    pType = "01";
                                }
                            }
                            String payPoint = Util.orDefault((pointEdit.getText().toString()), "0");
                            String cookTime = userData.orderCookTime + "";
                            String fee = Util.orDefault(userData.cancelTime, "0");
                            String memo = memoEdit.getText().toString();
                            int total = Integer.parseInt(amount);
                            // Amounts above 5,000,000 are refused and the button is re-enabled;
                            // the insert is not sent.
                            if (total > 5000000) {
                                Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                                intent2.putExtra("requestCode", 1);
                                intent2.putExtra("message", "5백만원 이상은 입력하실 수 없습니다.");
                                startActivity(intent2);
                                orderButton.setEnabled(true);
                            } else {
                                // Entry order must match the OrderInsert argument order. The fixed
                                // "1" goes in the third position, and the pay type code is sent
                                // with a trailing comma.
                                List params = new ArrayList();
                                params.add(UserData.getInstance().zoneCode);
                                params.add(phone);
                                params.add("1");
                                params.add(address);
                                params.add(detailAddress);
                                params.add(amount);
                                params.add(cashValue);
                                params.add(cardValue);
                                params.add(agentCode);
                                params.add(payPoint);
                                params.add(cookTime);
                                params.add(fee);
                                params.add(memo);
                                params.add("" + multiCallCount);
                                params.add(bankValue);
                                params.add(Util.orDefault((UserData.getInstance().orderDetail.regionCode), "0"));
                                params.add(goodsTypeList);
                                params.add(goodsCodeList);
                                params.add(goodsPriceList);
                                params.add(goodsCountList);
                                params.add(goodsNameList);
                                params.add(goodsOptionList);
                                params.add(pType + ",");
                                new Parser(4).execute(new List[]{params});
                            }
                        }
                    } else {
                        orderButton.setEnabled(true);
                        Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                        intent2.putExtra("requestCode", 1);
                        intent2.putExtra("message", Data.serverMessage);
                        startActivity(intent2);
                    }
                    // Cleared after every handled charge result, so a later address or multi-call
                    // change only refreshes the charge.
                    orderInProgress = false;
                    break;
                case 4:
                    // Re-enabled before the code is checked, so the button works again after both
                    // success and failure.
                    orderButton.setEnabled(true);
                    if (code == 1) {
                        // Only an insert started from the order button shows the server message
                        // and closes the screen on success.
                        if (pendingClickId == R.id.order_new_shot_order_button) {
                            Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                            intent2.putExtra("requestCode", 1);
                            intent2.putExtra("message", Data.serverMessage);
                            startActivity(intent2);
                            finish();
                            return;
                        }
                        return;
                    }
                    Intent intent3 = new Intent(currentActivity, AlertActivity.class);
                    intent3.putExtra("requestCode", 1);
                    intent3.putExtra("message", Data.serverMessage);
                    startActivity(intent3);
                    return;
                default:
                    return;
                case 6:
                    // A failed goods-list fetch shows the server message; success needs no further
                    // handling here.
                    if (code != 1) {
                        Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                        intent2.putExtra("requestCode", 1);
                        intent2.putExtra("message", Data.serverMessage);
                        startActivity(intent2);
                        return;
                    }
                    break;
            }
        }

        @Override
        public final void onPreExecute() {
            // Shows the progress indicator for the call; it is hidden in onPostExecute or
            // onCancelled.
            if (!isCancelled()) {
                indicator.show();
            }
        }
    }


    public final View.OnClickListener backClickListener5 = new View.OnClickListener() {
        public final void onClick(View v) {
            // Closes the screen without saving anything.
            if (v.getId() == R.id.order_new_back_btn) {
                finish();
            }
        }
    };

    public final View.OnClickListener mainClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            // A click more than 1000 ms after the burst start begins a new burst. Later clicks
            // inside that window are counted, and the second and later ones are refused. After a
            // long idle, clicks at 0, 300 and 600 ms run, run and are refused.
            long currentTime = SystemClock.uptimeMillis();
            long delta = currentTime - lastClickTime;
            if (delta > 1000L) {
                rapidClickCount = 0;
                lastClickTime = currentTime;
            } else {
                rapidClickCount++;
                if (rapidClickCount >= 2L) {
                    ToastManager.getInstance().showToast(currentActivity, "메뉴를 빠르게 누르지 마십시오.");
                    return;
                }
            }

            int id = v.getId();
            if (id == R.id.order_new_shot_address_button) {
                Intent intent = new Intent(currentActivity, AddressNewActivity.class);
                intent.putExtra("prevScreen", getLocalClassName());
                startActivityForResult(intent, 6);
            } else if (id == R.id.order_new_cookingtime) {
                // The picker screen reads the shared listItems, so the list is cleared and
                // refilled before each launch. The returned position indexes back into
                // cookTimeValues.
                UserData.getInstance().listItems.clear();
                for (int i = defaultValue; i < cookTimeValues.length; ++i) {
                    AlertList menuItem = new AlertList(0);
                    menuItem.type = 1;
                    menuItem.title = cookTimeValues[i] + "";
                    UserData.getInstance().listItems.add(menuItem);
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "조리시간 선택");
                startActivityForResult(intent, 3);
            } else if (id == R.id.order_new_cancel_time) {
                UserData.getInstance().listItems.clear();
                for (int i = defaultValue; i < cancelTimeLabels.length; ++i) {
                    AlertList menuItem = new AlertList(0);
                    menuItem.type = 1;
                    menuItem.title = cancelTimeLabels[i];
                    UserData.getInstance().listItems.add(menuItem);
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "취소시간 선택");
                startActivityForResult(intent, 4);
            } else if (id == R.id.order_new_pay_edit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewActivity.this);
                // Single-choice list of payment methods; the split choice hands entry of the
                // amounts to a separate screen.
                ArrayAdapter payAdapter = new ArrayAdapter(OrderNewActivity.this, android.R.layout.select_dialog_singlechoice);
                payAdapter.add("현금");
                // The card option appears only when cardPayYn is "Y". Items are matched by their
                // label, not by position, so a missing card entry does not shift the other
                // choices.
                if (UserData.getInstance().cardPayYn.equals("Y")) {
                    payAdapter.add("카드");
                }
                payAdapter.add("선결제");
                payAdapter.add("선/비대면");
                payAdapter.add("분할");
                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(payAdapter, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Reads the label at the tapped position and branches on the label text,
                        // so the list works with or without the card entry.
                        String item = (String) payAdapter.getItem(which);
                        if (item.equals("카드")) {
                            paymentAmountEdit.requestFocus();
                            paymentAmountEdit.setEnabled(true);
                            ((InputMethodManager) currentActivity.getSystemService("input_method")).showSoftInput(paymentAmountEdit, defaultValue);
                            payMethodButton.setText(item);
                            payType = 1;
                        } else if (item.equals("현금")) {
                            paymentAmountEdit.setEnabled(true);
                            payMethodButton.setText(item);
                            payType = defaultValue;
                        } else if (item.equals("선결제")) {
                            paymentAmountEdit.setEnabled(true);
                            payMethodButton.setText(item);
                            payType = 2;
                        } else if (item.equals("선/비대면")) {
                            paymentAmountEdit.setEnabled(true);
                            payMethodButton.setText(item);
                            payType = 3;
                        } else if (item.equals("분할")) {
                            // Split disables typing the amount and opens the split screen with the
                            // current parts; the total is written back in onActivityResult under
                            // request 31.
                            paymentAmountEdit.setEnabled(false);
                            Intent intent2 = new Intent(currentActivity, AlertActivity.class);
                            intent2.putExtra("requestCode", 5);
                            intent2.putExtra("message", "상품 금액을 입력해 주세요.");
                            intent2.putExtra("payCard", cardAmount);
                            intent2.putExtra("payCash",  cashAmount);
                            intent2.putExtra("payBank", bankAmount);
                            if (isCashReceipt) {
                                intent2.putExtra("payTypeCd", "05");
                            }
                            startActivityForResult(intent2, 31);
                        }
                    }
                });
                builder.show();
            } else if (id == R.id.order_new_home_num) {
                UserData.getInstance().listItems.clear();
                for (int i = defaultValue; i < agentNames.length; ++i) {
                    AlertList menuItem = new AlertList(0);
                    menuItem.type = 1;
                    menuItem.title = agentNames[i];
                    UserData.getInstance().listItems.add(menuItem);
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "대행지불 선택");
                startActivityForResult(intent, 2);
            } else if (id == R.id.order_new_multicall) {
                UserData.getInstance().listItems.clear();
                for (int i = defaultValue; i < multiCallCounts.length; ++i) {
                    AlertList menuItem = new AlertList(0);
                    menuItem.type = 1;
                    menuItem.title = multiCallCounts[i];
                    UserData.getInstance().listItems.add(menuItem);
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "복수콜 갯수 선택");
                startActivityForResult(intent, 7);
            } else if (id == R.id.order_new_shot_order_button) {
                int payAmount;
                // Card payment needs a nonzero amount, so an empty field or "0" stops the order
                // here.
                if (payType == 1) {
                    String payAmountStr = paymentAmountEdit.getText().toString();
                    if (Util.isEmpty((payAmountStr)) || payAmountStr.equals("0")) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "카드결제는 상품가격이 있어야 합니다.");
                        startActivity(intent);
                        return;
                    }
                }
                String payAmount2 = paymentAmountEdit.getText().toString();
                if (Util.isEmpty((payAmount2))) {
                    payAmount = 0;
                } else {
                    payAmount = Integer.parseInt(payAmount2);
                }

                // Reconciles goods with the typed amount. If the amount is higher, a placeholder
                // item priced at the difference is added. If it is lower, all goods are replaced
                // by one placeholder priced at the amount. Either way the six strings are rebuilt.
                if (totalAmount != null) {
                    int totalAmountValue = Integer.parseInt(totalAmount);
                    if (payAmount > totalAmountValue) {
                        int diff = payAmount - totalAmountValue;
                        int maxIdx = defaultValue;
                        // Finds the highest key index among existing placeholder items. With none,
                        // the new key is "1_1"; with one at "1_2", it is "1_3".
                        for (String key : (Set <String>)goodsMap.keySet()) {
                            if ("J000000000001".equals(((Goods) goodsMap.get(key)).menuId)) {
                                    String[] parts = key.split("_");
                                    if (parts.length == 2) {
                                        int idx = Integer.parseInt(parts[1]);
                                        if (idx > maxIdx) {
                                            maxIdx = idx;
                                        }
                                    }

                            }
                        }

                        // Total 20000 with amount 25000 adds a placeholder priced 5000 with
                        // quantity 1, and totalAmount becomes "25000".
                        Goods etcGoods = new Goods();
                        etcGoods.goodsName =  "임시상품";
                        etcGoods.price = diff + "";
                        etcGoods.goodsType = "1";
                        etcGoods.menuId = "J000000000001";
                        etcGoods.quantity = "1";
                        etcGoods.optionText = "";
                        goodsMap.put("1_" + (maxIdx + 1), etcGoods);
                        totalAmount = payAmount + "";
                        clearGoodsLists();
                        updateGoodsSummary();
                        appendGoodsLists(goodsMap);
                    } else if (payAmount < totalAmountValue) {
                        // Total 20000 with amount 15000 leaves a single placeholder at "1_0"
                        // priced 15000.
                        goodsMap.clear();
                        Goods etcGoods = new Goods();
                        etcGoods.goodsName = "임시상품";
                        etcGoods.price = payAmount + "";
                        etcGoods.goodsType = "1";
                        etcGoods.menuId = "J000000000001";
                        etcGoods.quantity = "1";
                        etcGoods.optionText = "";
                        goodsMap.put("1_0", etcGoods);
                        totalAmount = payAmount + "";
                        clearGoodsLists();
                        updateGoodsSummary();
                        appendGoodsLists(goodsMap);
                    }
                }
                    // The order itself is sent only after the charge result comes back. The flag
                    // marks that result as part of an order, and the button stays disabled until
                    // it is handled.
                    orderInProgress = true;
                    pendingButtonId = v.getId();
                    orderButton.setEnabled(false);
                    requestCharge(multiCallCount);


            } else if (id == R.id.order_goods_list) {
                // Passes the current goods, if any, so the goods screen opens with them; the reply
                // arrives as request 30.
                Intent intent2 = new Intent(currentActivity, AlertGoodsListActivity.class);
                if (goodsMap != null && goodsMap.size() > 0) {
                    intent2.putExtra("goodsMap", goodsMap);
                }
                startActivityForResult(intent2, 30);
            }
        }
    };

    public final TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes every ' and │, warns with a toast and writes the cleaned text back. The text
            // set here has none of those characters, so the nested callback does not repeat the
            // change.
            String text = s.toString();
            if (text.contains("'") || text.contains("│")) {
                if (text.contains("'")) {
                    text = text.replaceAll("'", "");
                }
                if (text.contains("│")) {

                    text = text.replaceAll("│", "");
                }
                Toast.makeText(
                        currentActivity,
                        "특수문자 '와 │는 사용하실 수 없습니다",
                        Toast.LENGTH_SHORT).show();
                addressEdit.setText(text);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    };

    public final TextWatcher detailAddressWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same filtering as the address field, applied to the detail-address field.
            String text = s.toString();
            if (text.contains("'") || text.contains("│")) {
                if (text.contains("'")) {
                    text = text.replaceAll("'", "");
                }
                if (text.contains("│")) {
                    text = text.replaceAll("│", "");
                }
                Toast.makeText(
                        currentActivity,
                        "특수문자 '와 │는 사용하실 수 없습니다",
                        Toast.LENGTH_SHORT).show();
                detailAddressEdit.setText(text);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    };

    // Shows one "name/quantity/price " entry per goods item with both price and quantity, and
    // clears the text when there are no goods.
    public final void updateGoodsSummary() {
        if (goodsMap != null && goodsMap.size() > 0) {
            String summary = "";
            for (String key : (Set<String>) goodsMap.keySet()) {
                Goods goodsItem = (Goods) goodsMap.get(key);
                if (!Util.isEmpty(goodsItem.price) && !Util.isEmpty(goodsItem.quantity)) {
                    // 상품명/수량/금액 뒤에 공백을 붙여 이어 씀
                    summary = summary + goodsItem.goodsName + "/" + goodsItem.quantity + "/" + goodsItem.price + " ";
                }
            }

            TextView goodsTextView = (TextView)findViewById(R.id.goods_text);
            goodsTextView.setText(summary);
        } else {
            TextView goodsTextView = (TextView)findViewById(R.id.goods_text);
            goodsTextView.setText("");
        }
    }

    // Must run before appendGoodsLists whenever the goods change, or old entries would stay ahead
    // of the new ones.
    public final void clearGoodsLists() {
        goodsTypeList = "";
        goodsCodeList = "";
        goodsPriceList = "";
        goodsCountList = "";
        goodsNameList = "";
        goodsOptionList = "";
    }

    // Stores the asked-for count in pendingMultiCall, which becomes current only when the charge
    // succeeds. It then starts the type 2 call with eleven values taken from the singleton address
    // and the amount field.
    public final void requestCharge(int callCount) {
        pendingMultiCall = callCount;
        List params = new ArrayList();
        params.add(UserData.getInstance().zoneCode);
        params.add(UserData.getInstance().rateA + "");
        params.add(UserData.getInstance().rateB + "");
        params.add(UserData.getInstance().orderDetail.latitude);
        params.add(UserData.getInstance().orderDetail.longitude);
        params.add(UserData.getInstance().orderDetail.cityName);
        params.add(UserData.getInstance().orderDetail.roadAddress);
        params.add(callCount + "");
        // An empty amount field is sent as "0".
        params.add(Util.orDefault((paymentAmountEdit.getText().toString()), "0"));
        params.add(UserData.getInstance().orderDetail.districtName);
        params.add(Util.orDefault((UserData.getInstance().orderDetail.regionCode), "0"));
        new Parser(2).execute(new List[]{params});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 30 is the goods list, 31 the split payment, 2 the payment agent, 3 the
        // cook time, 4 the cancel time, 6 the address search and 7 the multi-call count. A
        // result other than RESULT_OK is ignored.
        if (requestCode != 30) {
            if (requestCode != 31) {
                if (requestCode != 2) {
                    if (requestCode != 3) {
                        String cancelText = "0";
                        if (requestCode != 4) {
                            if (requestCode != 6) {
                                if (requestCode == 7 && resultCode == RESULT_OK) {
                                    // The position picks the label, and the count is parsed from
                                    // it. The charge is then requested again for the new count.
                                    int idx = data.getIntExtra("position", defaultValue);
                                    multiCallCount = Util.parseIntSafe(multiCallCounts[idx]);
                                    requestCharge(multiCallCount);
                                }
                            } else if (resultCode == RESULT_OK) {
                                // regionCode "0" shows the lot-number address and any other value
                                // shows the road address. The charge is then recomputed for the
                                // new address.
                                if ("0".equals(UserData.getInstance().orderDetail.regionCode)) {
                                    addressButton.setText(UserData.getInstance().orderDetail.customerAddress);
                                } else {
                                    addressButton.setText(UserData.getInstance().orderDetail.roadAddress);
                                }
                                requestCharge(multiCallCount);
                            }
                        } else if (resultCode == RESULT_OK) {
                            int idx = data.getIntExtra("position", defaultValue);
                            UserData ud = userData;
                            // Position 0 stores "0"; any other position stores its label, as set
                            // out at cancelTimeLabels.
                            if (idx == defaultValue) {
                                cancelText = "0";
                            } else {
                                cancelText = cancelTimeLabels[idx];
                            }
                            ud.cancelTime = cancelText;
                            feeButton.setText(OrderUtil.formatCancelTime(cancelText));
                        }
                    } else if (resultCode == RESULT_OK) {
                        int idx = data.getIntExtra("position", defaultValue);
                        // The store's cook time is a lower bound. With cookTime at 15, choosing 10
                        // is rejected and orderCookTime is left unchanged.
                        if (userData.cookTime > cookTimeValues[idx]) {
                            Intent alert = new Intent(currentActivity, AlertActivity.class);
                            alert.putExtra("requestCode", 1);
                            alert.putExtra("message", "가맹점에 설정된 조리시간보다 적은시간은 적용할 수 없습니다.");
                            startActivity(alert);
                        } else {
                            userData.orderCookTime = cookTimeValues[idx];
                            cookTimeButton.setText(String.format("조리시간 %d분", userData.orderCookTime));
                        }
                    }
                } else if (resultCode == RESULT_OK) {
                    int idx = data.getIntExtra("position", defaultValue);
                    // The position indexes both parallel arrays, keeping the code and the label in
                    // step.
                    agentCode = agentCodes[idx];
                    agentButton.setText("대행지불:" + agentNames[idx]);
                }
            } else if (resultCode == RESULT_OK) {
                payMethodButton.setText("분할");
                payType = 4;
                // The cash receipt flag follows the pay type code returned by the split screen.
                isCashReceipt = "05".equals(data.getStringExtra("payTypeCd"));
                cardAmount = data.getIntExtra("payCard", 0);
                cashAmount = data.getIntExtra("payCash", 0);
                bankAmount = data.getIntExtra("payBank", 0);
                int totalSplit = cardAmount + cashAmount + bankAmount;
                paymentAmountEdit.setText("" + totalSplit);
            }
        } else if (resultCode == RESULT_OK) {
            // An empty or missing goods result sets both the map and totalAmount to null, so the
            // order button then skips reconciling goods.
            goodsMap = (HashMap) data.getSerializableExtra("goodsMap");
            totalAmount = data.getStringExtra("totalAmt");
            clearGoodsLists();
            if (goodsMap != null && goodsMap.size() > 0) {
                appendGoodsLists(goodsMap);
            } else {
                goodsMap = null;
                totalAmount = null;
            }
            // A goods total, when present, replaces whatever amount was typed.
            if (!Util.isEmpty(totalAmount)) {
                paymentAmountEdit.setText(totalAmount);
            }
            updateGoodsSummary();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the back button.
        finish();
    }
}
