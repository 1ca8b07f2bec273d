/*
 * Drives a screen of share requests for the user's branch, with all server work done through
 * background Parser tasks. On creation it asks for a type 0 share list, and a successful reply
 * chains a type 5 request; together they fill partnerNames, shareCodes, changeTargetNames and
 * delayCodes. The request buttons open AlertB2bShareReqActivity with those strings, and
 * onActivityResult turns a confirmed dialog into a PutShareList call. The second tab fetches a
 * type 1 log into list0, which MultiAdapter draws. Each Parser's type picks both the Maneger call
 * and how onPostExecute handles the reply.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.ShareInfo;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.MyCalendar;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import text.TextFormat;

/**
 * The activity is its own OnClickListener, so onClick dispatches by view id for the header button,
 * both tabs and the four request buttons registered in onCreate.
 */
public class B2bManageActivity extends AppCompatActivity implements View.OnClickListener {
    public View contentView;
    public View contentView1;
    public Button headerButton;

    /**
     * Loading overlay created in onCreate. Each Parser shows it in onPreExecute and hides it when
     * the task finishes or is cancelled.
     */
    public Indicator indicator = null;
    public LinearLayout tab;
    public LinearLayout tab1;
    public LinearLayout tab2;
    public LinearLayout tab3;
    public Button requestAddButton;
    public Button requestModifyButton;
    public Button suspendButton;
    public Button releaseButton;
    public ListView list;
    public MultiAdapter adapter;
    /**
     * Replaced by a new list each time a type 0 reply succeeds. It holds one ShareInfo per row, in
     * reply order.
     */
    public ArrayList list1 = new ArrayList<>();
    /**
     * Backing list of MultiAdapter. It is final because the adapter keeps this same reference, so
     * a type 1 reply clears and refills it in place rather than replacing it.
     */
    public final ArrayList list0 = new ArrayList<>();
    /**
     * Distinct company codes from the last type 0 reply, joined with " /". They are sent as the
     * info extra of the add dialog.
     */
    public String partnerNames = "";
    /**
     * Distinct company codes from the last type 5 reply, joined with " /". They are sent as the
     * info extra of the modify dialog.
     */
    public String changeTargetNames = "";
    /**
     * Area codes of type 0 rows whose sixth flag is Y, joined with a comma. They are sent as the
     * codes when request 100 returns OK.
     */
    public String shareCodes = "";
    /**
     * Built with the same selection as shareCodes but from the type 5 reply, and used by the
     * request 101 branch.
     */
    public String delayCodes = "";
    /**
     * Filled only by a successful type 6 reply. While it is empty, the suspend button fetches
     * codes before it opens its dialog.
     */
    public String suspendCodes = "";
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareInfo shareInfo = (ShareInfo) list0.get(position);
        }
    };

    /**
     * Request codes 100 to 103 match the dialog request values 0 to 3 set in onClick and in the
     * type 6 response. A result other than RESULT_OK sends nothing. Each
     * branch builds six strings in the order PutShareList takes them: action label, reason, codes,
     * region name, delay time, and an empty last one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nested tests check request codes from 100 upward, so one branch at most runs for a
        // given code, and an unknown code falls through with no server call.
        if (requestCode != 100) {
            if (requestCode != 101) {
                if (requestCode != 102) {
                    if (requestCode == 103 && resultCode == RESULT_OK) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add("수행중단해제");
                        arrayList.add("");
                        arrayList.add(suspendCodes);
                        arrayList.add(UserData.getInstance().branchCode);
                        arrayList.add("");
                        arrayList.add("");
                        // Release uses type 4 while the other three branches use type 3. In
                        // onPostExecute both types only show Data.serverMessage and leave this
                        // screen open.
                        Parser parser = new Parser(4);
                        parser.execute(new List[]{arrayList});
                    }
                } else if (resultCode == RESULT_OK) {
                    // The dialog returns its reason text under the reason key. A missing extra
                    // puts null in the second slot.
                    String stringExtra = data.getStringExtra("reason");
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add("수행중단적용");
                    arrayList2.add(stringExtra);
                    arrayList2.add(suspendCodes);
                    arrayList2.add(UserData.getInstance().branchCode);
                    arrayList2.add("");
                    arrayList2.add("");
                    Parser parser2 = new Parser(3);
                    parser2.execute(new List[]{arrayList2});
                }
            } else if (resultCode == RESULT_OK) {
                // The delay value is read under the key dalay_time as spelled here, so the dialog
                // must use that same key. The value fills the fifth slot, which the other branches
                // leave empty.
                String stringExtra2 = data.getStringExtra("dalay_time");
                String stringExtra3 = data.getStringExtra("reason");
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add("지연시간변경");
                arrayList3.add(stringExtra3);
                arrayList3.add(delayCodes);
                arrayList3.add(UserData.getInstance().branchCode);
                arrayList3.add(stringExtra2);
                arrayList3.add("");
                Parser parser3 = new Parser(3);
                parser3.execute(new List[]{arrayList3});
            }
        } else if (resultCode == RESULT_OK) {
            ArrayList arrayList4 = new ArrayList();
            arrayList4.add("할증요금적용");
            arrayList4.add("");
            arrayList4.add(shareCodes);
            arrayList4.add(UserData.getInstance().branchCode);
            arrayList4.add("");
            arrayList4.add("");
            Parser parser4 = new Parser(3);
            parser4.execute(new List[]{arrayList4});
        }
    }

    /**
     * Binds the views and starts the first load. Field tab holds view tab1 and field tab1 holds
     * view tab2, which is why onClick maps R.id.tab1 to updateTabs(0) and R.id.tab2 to
     * updateTabs(1).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2bmanage);
        indicator = new Indicator(this);
        headerButton = (Button) findViewById(R.id.btn_header);
        contentView = findViewById(R.id.layout_content);
        contentView1 = findViewById(R.id.layout_content1);
        tab = (LinearLayout) findViewById(R.id.tab1);
        tab1 = (LinearLayout) findViewById(R.id.tab2);
        tab2 = (LinearLayout) findViewById(R.id.layout_button1);
        tab3 = (LinearLayout) findViewById(R.id.layout_button2);
        requestAddButton = (Button) findViewById(R.id.btn_request_add);
        requestModifyButton = (Button) findViewById(R.id.btn_request_modify);
        suspendButton = (Button) findViewById(R.id.btn_request_suspend);
        releaseButton = (Button) findViewById(R.id.btn_request_release);
        headerButton.setOnClickListener(this);
        tab.setOnClickListener(this);
        tab1.setOnClickListener(this);
        requestAddButton.setOnClickListener(this);
        requestModifyButton.setOnClickListener(this);
        suspendButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        list = listView;
        listView.setOnItemClickListener(itemClickListener);
        // The adapter is handed list0 itself, so later changes to list0 reach the list view once
        // notifyDataSetChanged runs.
        MultiAdapter customAdapter1 = new MultiAdapter(this, list0);
        adapter = customAdapter1;
        list.setAdapter(customAdapter1);
        // Starts a type 0 request, and its success chains the type 5 request. The add and modify
        // dialogs therefore carry data only after both replies have been applied.
        runStatusRequest("할증요금적용");
    }

    /**
     * Ids are tested in the order release, suspend, second tab, first tab, add, modify, header,
     * and any other id returns with no action. Each dialog gets a request value 0 to 3 paired with
     * the request code 100 to 103 that onActivityResult checks.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i != R.id.btn_request_release) {
            if (i != R.id.btn_request_suspend) {
                if (i != R.id.tab2) {
                    if (i != R.id.tab1) {
                        if (i != R.id.btn_request_add) {
                            if (i != R.id.btn_request_modify) {
                                if (i == R.id.btn_header) {
                                    finish();
                                    return;
                                }
                                return;
                            }
                            // The modify dialog gets changeTargetNames, which stays empty until a
                            // type 5 reply succeeds.
                            Intent intent = new Intent(this, AlertB2bShareReqActivity.class);
                            intent.putExtra("request", 1);
                            intent.putExtra("info", changeTargetNames);
                            startActivityForResult(intent, 101);
                            return;
                        }
                        // The add dialog gets partnerNames, which stays empty until a type 0 reply
                        // succeeds.
                        Intent intent2 = new Intent(this, AlertB2bShareReqActivity.class);
                        intent2.putExtra("request", 0);
                        intent2.putExtra("info", partnerNames);
                        startActivityForResult(intent2, 100);
                        return;
                    }
                    updateTabs(0);
                    return;
                }
                updateTabs(1);
                return;
            } else if (Util.isEmpty(suspendCodes)) {
                runStatusRequest("중단요청");
                return;
            } else {
                Intent intent3 = new Intent(this, AlertB2bShareReqActivity.class);
                intent3.putExtra("request", 2);
                startActivityForResult(intent3, 102);
                return;
            }
        } else {
            // Release opens its dialog directly, and the request 103 result sends suspendCodes as
            // they currently stand.
            Intent intent4 = new Intent(this, AlertB2bShareReqActivity.class);
            intent4.putExtra("request", 3);
            startActivityForResult(intent4, 103);
        }
    }

    /**
     * Builds the five ShareBrList arguments: distributor id, branch code, two empty values and a
     * label. Three labels start a request, each with its own Parser type: "할증요금적용" uses 0,
     * "지연시간변경" uses 5 and "중단요청" uses 6.
     */
    public void runStatusRequest(String str) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(UserData.getInstance().distributorId);
        arrayList.add(UserData.getInstance().branchCode);
        arrayList.add("");
        arrayList.add("");
        if ("할증요금적용".equals(str)) {
            arrayList.add(str);
            Parser parser = new Parser(0);
            parser.execute(new List[]{arrayList});
            return;
        } else if ("지연시간변경".equals(str)) {
            arrayList.add(str);
            Parser parser2 = new Parser(5);
            parser2.execute(new List[]{arrayList});
            return;
        } else if ("중단요청".equals(str)) {
            // For the suspend label, the fifth argument is an empty value instead of the label
            // itself.
            arrayList.add("");
            Parser parser3 = new Parser(6);
            parser3.execute(new List[]{arrayList});
            return;
        } else {
            return;
        }
    }

    /**
     * One AsyncTask per request. The constructor's type selects the Maneger call in doInBackground
     * and the reply handling in onPostExecute. An AsyncTask can execute only once, so each call
     * site creates a new Parser.
     */
    public class Parser extends AsyncTask<List<String>, String, Void> {
        public String errorMsg;
        public final int type;
        /**
         * One-element array passed to each Maneger call. onPostExecute reads resultCode[0] and
         * treats 1 as success.
         */
        public final int[] resultCode = new int[1];
        /**
         * Reply lines read by the parsing branches: element 0 holds the row count as text, and the
         * rows follow from index 1.
         */
        public String[] resultData;

        public Parser(int i) {
            this.type = i;
        }

        /**
         * Shows the loading overlay on the UI thread before doInBackground starts.
         */
        public void onPreExecute() {
            if (!isCancelled()) {
                B2bManageActivity.this.indicator.show();
            }
        }

        /**
         * Passes list elements by position to this type's server call. Types 0, 5 and 6 read the
         * first five, types 3 and 4 the first six, and type 1 the first fourteen. A shorter list
         * throws IndexOutOfBoundsException, which the catch turns into a cancel.
         */
        public Void doInBackground(List<String>... listArr) {
            try {
                List<String> list2 = listArr[0];
                int i = this.type;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5 || i == 6) {
                                    this.resultData = Maneger.getInstance().ShareBrList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4));
                                }
                            } else {
                                this.resultData = Maneger.getInstance().PutShareList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4), list2.get(5));
                            }
                        } else {
                            this.resultData = Maneger.getInstance().PutShareList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4), list2.get(5));
                        }
                    } else {
                        this.resultData = Maneger.getInstance().ShareLogrList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4), list2.get(5), list2.get(6), list2.get(7), list2.get(8), list2.get(9), list2.get(10), list2.get(11), list2.get(12), list2.get(13));
                    }
                } else {
                    this.resultData = Maneger.getInstance().ShareBrList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4));
                }
            } catch (Exception e) {
                // The text is stored before cancel(true) because a cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, and onCancelled is what shows errorMsg.
                this.errorMsg = e.toString();
                cancel(true);
            }
            return null;
        }

        /**
         * Runs on the UI thread, which is why activity fields, dialogs and the adapter are updated
         * here and not in doInBackground.
         */
        @Override
        public void onPostExecute(Void doInBackground) {
            super.onPostExecute(doInBackground);
            // Hides the overlay whatever the outcome, but only if it is still showing.
            if (B2bManageActivity.this.indicator != null && B2bManageActivity.this.indicator.showing) {
                B2bManageActivity.this.indicator.hide();
            }
            if (!isCancelled()) {
                int[] iArr = this.resultCode;
                // Separators for the joined strings: " /" between company codes and a comma
                // between area codes.
                String str = " /";
                String str2 = ",";
                if (this.type != 0) {
                    if (this.type != 1) {
                        if (this.type != 3) {
                            if (this.type != 4) {
                                if (this.type != 5) {
                                    if (this.type == 6) {
                                        if (iArr[0] == 1) {
                                            HashMap hashMap = new HashMap();
                                            HashMap hashMap2 = new HashMap();
                                            // resultData[0] is the row count as text, and rows
                                            // follow from index 1. For example, a count of 3 reads
                                            // resultData[1] to resultData[3]. The count is stored
                                            // in Data.rowCount. A count larger than the rows
                                            // present throws ArrayIndexOutOfBoundsException.
                                            Data.rowCount = Util.parseIntSafe(this.resultData[0]);
                                            int index = 1;
                                            for (int index1 = 0; index1 < Data.rowCount; index1++) {
                                                String data = this.resultData[index++];
                                                String[] splitBoxLines = Util.splitBoxLines(data);
                                                ShareInfo shareInfo = new ShareInfo();
                                                shareInfo.areaCode = splitBoxLines[2];
                                                shareInfo.companyCode = splitBoxLines[3];
                                                // Util.orDefault supplies ten N flags for this
                                                // column. A flags value shorter than six characters
                                                // makes the substring check below throw
                                                // StringIndexOutOfBoundsException.
                                                shareInfo.flags = Util.orDefault(splitBoxLines[7], "NNNNNNNNNN");
                                                String companyCode = shareInfo.companyCode;
                                                hashMap.put(companyCode, companyCode);
                                                shareInfo.flags.substring(0, 1);
                                                // The sixth flag marks the entries whose codes are collected
                                                if ("Y".equals(shareInfo.flags.substring(5, 6))) {
                                                    String areaCode = shareInfo.areaCode;
                                                    hashMap2.put(areaCode, areaCode);
                                                }
                                            }
                                            String str3 = "";
                                            // Using map keys drops duplicate codes, so each code
                                            // appears once. The joined order follows HashMap
                                            // iteration, not row order.
                                            for (String str4 : (Set<String>) hashMap.keySet()) {
                                                str3 = TextFormat.concat(str3, str4, str);
                                            }
                                            String str5 = "";
                                            for (String str6 : (Set<String>) hashMap2.keySet()) {
                                                str5 = TextFormat.concat(str5, str6, str2);
                                            }
                                            // Stores the flagged area codes, then opens the
                                            // suspend dialog with code 102 so that
                                            // onActivityResult can send them.
                                            B2bManageActivity.this.suspendCodes = str5;
                                            Intent intent = new Intent(B2bManageActivity.this, AlertB2bShareReqActivity.class);
                                            intent.putExtra("request", 2);
                                            B2bManageActivity.this.startActivityForResult(intent, 102);
                                            return;
                                        }
                                        // Any status other than 1 shows the alert with Data.serverMessage
                                        // as its message and closes this screen. Types 0, 1 and 5
                                        // follow the same pattern.
                                        Intent intent2 = new Intent(B2bManageActivity.this, AlertActivity.class);
                                        intent2.putExtra("requestCode", 1);
                                        intent2.putExtra("message", Data.serverMessage);
                                        B2bManageActivity.this.startActivity(intent2);
                                        B2bManageActivity.this.finish();
                                        return;
                                    }
                                    return;
                                } else if (iArr[0] == 1) {
                                    HashMap hashMap3 = new HashMap();
                                    HashMap hashMap4 = new HashMap();
                                    Data.rowCount = Util.parseIntSafe(this.resultData[0]);
                                    int index = 1;
                                    for (int index1 = 0; index1 < Data.rowCount; index1++) {
                                        String data = this.resultData[index++];
                                        String[] splitBoxLines = Util.splitBoxLines(data);
                                        ShareInfo shareInfo2 = new ShareInfo();
                                        shareInfo2.areaCode = splitBoxLines[2];
                                        shareInfo2.companyCode = splitBoxLines[3];
                                        shareInfo2.flags = Util.orDefault(splitBoxLines[7], "NNNNNNNNNN");
                                        String companyCode2 = shareInfo2.companyCode;
                                        hashMap3.put(companyCode2, companyCode2);
                                        if ("Y".equals(shareInfo2.flags.substring(5, 6))) {
                                            String areaCode2 = shareInfo2.areaCode;
                                            hashMap4.put(areaCode2, areaCode2);
                                        }
                                    }
                                    String str7 = "";
                                    for (String str8 : (Set<String>) hashMap3.keySet()) {
                                        str7 = TextFormat.concat(str7, str8, " /");
                                    }
                                    String str9 = "";
                                    for (String str10 : (Set<String>) hashMap4.keySet()) {
                                        str9 = TextFormat.concat(str9, str10, ",");
                                    }
                                    // On success, type 5 only updates the two strings used by the
                                    // modify dialog and opens nothing.
                                    B2bManageActivity.this.changeTargetNames = str7;
                                    B2bManageActivity.this.delayCodes = str9;
                                    return;
                                } else {
                                    Intent intent3 = new Intent(B2bManageActivity.this, AlertActivity.class);
                                    intent3.putExtra("requestCode", 1);
                                    intent3.putExtra("message", Data.serverMessage);
                                    B2bManageActivity.this.startActivity(intent3);
                                    B2bManageActivity.this.finish();
                                    return;
                                }
                            } else if (iArr[0] != 1) {
                                Intent intent4 = new Intent(B2bManageActivity.this, AlertActivity.class);
                                intent4.putExtra("requestCode", 1);
                                intent4.putExtra("message", Data.serverMessage);
                                B2bManageActivity.this.startActivity(intent4);
                                return;
                            } else {
                                Intent intent5 = new Intent(B2bManageActivity.this, AlertActivity.class);
                                intent5.putExtra("requestCode", 1);
                                intent5.putExtra("message", Data.serverMessage);
                                B2bManageActivity.this.startActivity(intent5);
                                return;
                            }
                        } else if (iArr[0] == 1) {
                            Intent intent6 = new Intent(B2bManageActivity.this, AlertActivity.class);
                            intent6.putExtra("requestCode", 1);
                            intent6.putExtra("message", Data.serverMessage);
                            B2bManageActivity.this.startActivity(intent6);
                            return;
                        } else {
                            Intent intent7 = new Intent(B2bManageActivity.this, AlertActivity.class);
                            intent7.putExtra("requestCode", 1);
                            intent7.putExtra("message", Data.serverMessage);
                            B2bManageActivity.this.startActivity(intent7);
                            return;
                        }
                    } else if (iArr[0] == 1) {
                        ArrayList list0 = B2bManageActivity.this.list0;
                        // Cleared before parsing, so the list shows only the newest reply's rows.
                        list0.clear();
                        Data.rowCount = Util.parseIntSafe(this.resultData[0]);
                        int index = 1;
                        for (int index1 = 0; index1 < Data.rowCount; index1++) {
                            String data = this.resultData[index++];
                            String[] splitBoxLines = Util.splitBoxLines(data);
                            ShareInfo shareInfo5 = new ShareInfo();
                            shareInfo5.areaCode = splitBoxLines[4];
                            shareInfo5.companyCode = splitBoxLines[5];
                            shareInfo5.requestType = Util.orDefault(splitBoxLines[12], "");
                            Util.orDefault(splitBoxLines[13], "");
                            shareInfo5.status = Util.orDefault(splitBoxLines[14], "");
                            Util.orDefault(splitBoxLines[15], "");
                            Util.orDefault(splitBoxLines[16], "");
                            shareInfo5.requestDate = Util.orDefault(splitBoxLines[17], "");
                            shareInfo5.memo = Util.orDefault(splitBoxLines[18], "");
                            Util.orDefault(splitBoxLines[19], "");
                            Util.orDefault(splitBoxLines[20], "");
                            list0.add(shareInfo5);
                        }
                        // Redraws the list view from list0 once all rows are in.
                        B2bManageActivity.this.adapter.notifyDataSetChanged();
                        return;
                    } else {
                        Intent intent8 = new Intent(B2bManageActivity.this, AlertActivity.class);
                        intent8.putExtra("requestCode", 1);
                        intent8.putExtra("message", Data.serverMessage);
                        B2bManageActivity.this.startActivity(intent8);
                        B2bManageActivity.this.finish();
                        return;
                    }
                } else if (iArr[0] == 1) {
                    B2bManageActivity.this.list1 = new ArrayList();
                    HashMap hashMap7 = new HashMap();
                    HashMap hashMap8 = new HashMap();
                    Data.rowCount = Util.parseIntSafe(this.resultData[0]);
                    int index = 1;
                    int index1 = 0;
                    while (index1 < Data.rowCount) {
                        String data = this.resultData[index++];
                        String[] splitBoxLines = Util.splitBoxLines(data);
                        ShareInfo shareInfo4 = new ShareInfo();
                        shareInfo4.areaCode = splitBoxLines[2];
                        shareInfo4.companyCode = splitBoxLines[3];
                        shareInfo4.flags = Util.orDefault(splitBoxLines[7], "NNNNNNNNNN");
                        B2bManageActivity.this.list1.add(shareInfo4);
                        String companyCode4 = shareInfo4.companyCode;
                        hashMap7.put(companyCode4, companyCode4);
                        if ("Y".equals(shareInfo4.flags.substring(5, 6))) {
                            String areaCode4 = shareInfo4.areaCode;
                            hashMap8.put(areaCode4, areaCode4);
                        }
                        index1++;
                    }
                    String str15 = "";
                    for (String str16 : (Set<String>) hashMap7.keySet()) {
                        str15 = TextFormat.concat(str15, str16, " /");
                    }
                    String str17 = "";
                    for (String str18 : (Set<String>) hashMap8.keySet()) {
                        str17 = TextFormat.concat(str17, str18, ",");
                    }
                    B2bManageActivity.this.partnerNames = str15;
                    B2bManageActivity.this.shareCodes = str17;
                    // The type 5 request is started only from here, so it runs after the type 0
                    // reply has been applied.
                    B2bManageActivity.this.runStatusRequest("지연시간변경");
                    return;
                } else {
                    Intent intent11 = new Intent(B2bManageActivity.this, AlertActivity.class);
                    intent11.putExtra("requestCode", 1);
                    intent11.putExtra("message", Data.serverMessage);
                    B2bManageActivity.this.startActivity(intent11);
                    B2bManageActivity.this.finish();
                    return;
                }
            } else {
                Intent intent12 = new Intent(B2bManageActivity.this, AlertActivity.class);
                intent12.putExtra("requestCode", 1);
                intent12.putExtra("message", this.errorMsg);
                B2bManageActivity.this.startActivity(intent12);
            }
        }

        /**
         * Runs instead of onPostExecute after doInBackground cancels itself. It hides the overlay
         * and shows errorMsg but, unlike a failed status, keeps the screen open.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (B2bManageActivity.this.indicator != null && B2bManageActivity.this.indicator.showing) {
                B2bManageActivity.this.indicator.hide();
            }
            Intent intent12 = new Intent(B2bManageActivity.this, AlertActivity.class);
            intent12.putExtra("requestCode", 1);
            intent12.putExtra("message", this.errorMsg);
            B2bManageActivity.this.startActivity(intent12);
        }
    }

    /**
     * Index 0 shows the first pane with the first button row. Index 1 shows the second pane with
     * the second row and starts a type 1 log request, so every tap on the second tab sends a new
     * request. Other values change nothing.
     */
    public void updateTabs(int idx) {
        if (idx == 0) {
            contentView.setVisibility(View.VISIBLE);
            contentView1.setVisibility(View.GONE);
            tab2.setVisibility(View.VISIBLE);
            tab3.setVisibility(View.GONE);
        } else if (idx == 1) {
            contentView1.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            tab2.setVisibility(View.GONE);
            tab3.setVisibility(View.VISIBLE);
            // Request the share log from the previous day up to today
            MyCalendar myCalendar = new MyCalendar();
            myCalendar.formatDate();
            String[] strArr = myCalendar.formatDate();
            // Today's date string is taken before moveToPreviousDay changes the calendar.
            // Reversing these steps would send the same day as both dates.
            String str = strArr[0] + strArr[1] + strArr[2];
            myCalendar.moveToPreviousDay();
            String[] strArr1 = myCalendar.formatDate();
            String str2 = strArr1[0] + strArr1[1] + strArr1[2];
            ArrayList arrayList = new ArrayList();
            // ShareLogrList gets the start date first and the end date second, so the range runs
            // from the previous day to today.
            arrayList.add(str2);
            arrayList.add(str);
            arrayList.add("H0095");
            arrayList.add("");
            arrayList.add(UserData.getInstance().distributorId);
            java.util.Collections.addAll(arrayList, UserData.getInstance().branchCode, "", "", "");
            java.util.Collections.addAll(arrayList, "", "GROUP", "", "1");
            arrayList.add("100");
            arrayList.add(UserData.getInstance().branchCode);
            arrayList.add("");
            B2bManageActivity.Parser parser = new B2bManageActivity.Parser(1);
            parser.execute(new List[]{arrayList});
        }
    }

    /**
     * Draws list0 rows for the log tab, one listitem_b2brequest view per ShareInfo.
     */
    public class MultiAdapter extends BaseAdapter {
        public final ArrayList<ShareInfo> data;
        public final LayoutInflater inflater;

        public MultiAdapter(Context context, ArrayList arrayList) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches
            // the standard LayoutInflater.
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            data = arrayList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in list0.
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A recycled convertView is reused and only a missing one is inflated. That is why
            // every view below is set on each call, replacing the values of the previous row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_b2brequest, parent, false);
            }
            ShareInfo shareInfo = (ShareInfo) data.get(i);
            Button button = (Button) convertView.findViewById(R.id.btn_request_type);
            Button button2 = (Button) convertView.findViewById(R.id.btn_request_status);
            TextView timeTextView = (TextView) convertView.findViewById(R.id.txt_request_date);
            TextView companyInfoTextView = (TextView) convertView.findViewById(R.id.txt_company_info);
            TextView memoInfoTextView = (TextView) convertView.findViewById(R.id.txt_memo_info);
            button.setText(shareInfo.requestType);
            String status = shareInfo.status;
            int icon;
            // Status codes P, R, O and X each map to a label and a background; for example R shows
            // its label on the deep yellow drawable. Any other code keeps its raw text and also
            // uses deep yellow.
            if ("P".equals(status)) {
                status = "처리중";
                icon = R.drawable.btn_round_deep_purple;
            } else if ("R".equals(status)) {
                status = "요청";
                icon = R.drawable.btn_round_deep_yellow;
            } else if ("O".equals(status)) {
                status = "완료";
                icon = R.drawable.btn_round_deep_green;
            } else if ("X".equals(status)) {
                status = "거부";
                icon = R.drawable.btn_round_deep_gray;
            } else {
                icon = R.drawable.btn_round_deep_yellow;
            }
            button2.setBackground(ContextCompat.getDrawable(B2bManageActivity.this, icon));
            button2.setText(status);
            timeTextView.setText("요청 일자 : " + shareInfo.requestDate);
            companyInfoTextView.setText("" + shareInfo.companyCode);
            // Memo breaks are flattened for one line, so "a<BR>b" becomes "a, b".
            memoInfoTextView.setText(shareInfo.memo.replaceAll("<BR>", ", "));
            return convertView;
        }
    }
}
