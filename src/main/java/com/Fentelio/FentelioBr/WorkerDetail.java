/*
 * Shows one worker's details and lets the user change that worker's cash balance, open their
 * stats, or replace the profile photo. initViews reads the worker code from the launching intent
 * and wires the buttons. loadData then starts a Parse task in mode 3, whose reply fills the text
 * views and stores targetCash, workerPhone, inDate and cash in fields. The click handlers read
 * those fields: each cash button opens a dialog with request code 4, and onActivityResult turns
 * its reply into a mode 5 Parse that posts the change and updates the shown balance locally.
 * Failures show alerts with request code 1, and an OK result from those alerts closes the screen.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ImageUtil;
import com.Fentelio.util.Util;
import com.Fentelio.utilImg.ImageLoader;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi" }) public class WorkerDetail extends BaseActivity {

    public String cash;
    // Signed amount of the pending cash change as text, e.g. "-300". It is kept after the mode 5
    // request is sent so onPostExecute can add it to cash.
    public String cashDelta;
    // 0 for a deposit, 1 for a withdrawal. The cash buttons set it before opening the dialog, and
    // onActivityResult reads it to decide whether cashDelta gets a leading minus.
    public int cashMode;
    public ImageUtil imageUtil;
    // Filled from the detail reply and empty until mode 3 succeeds; the profile click uses that
    // emptiness to refuse a preview before loading.
    public String inDate;
    public String targetCash;
    public String workerCode;
    public String workerPhone;
    public ImageView workerImage;
    // Indexed by the status code computed in mode 3, which runs from 0 to 3, so the order here
    // must match that mapping.
    public final String[] statusLabels = {"정상", "정지", "퇴직", "삭제"};
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageUtil imageUtil;
            Intent intent;

            switch (view.getId()) {
                case R.id.btn_basic:
                    WorkerDetail.this.finish();
                    return;
                case R.id.btn_photo:
                    // The helper is created lazily and kept in the field so that onActivityResult
                    // can hand it the photo selector's result.
                    if (WorkerDetail.this.imageUtil == null)
                        WorkerDetail.this.imageUtil = new ImageUtil();
                    imageUtil = WorkerDetail.this.imageUtil;
                    imageUtil.showPhotoSelector(WorkerDetail.this.currentActivity, 0, WorkerDetail.this.workerCode);
                    return;
                case R.id.img_profile:
                    // inDate stays empty until the detail request succeeds, so this branch also
                    // covers taps made before loading finishes.
                    if (Util.isEmpty(WorkerDetail.this.inDate)) {
                        intent = new Intent(WorkerDetail.this.currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "이미지가 없거나 로딩 전 입니다.");
                        WorkerDetail.this.startActivity(intent);
                        return;
                    }
                    intent = new Intent(WorkerDetail.this.currentActivity, AlertPreViewActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("url", WorkerDetail.this.workerCode);
                    intent.putExtra("indate", WorkerDetail.this.inDate);
                    WorkerDetail.this.startActivity(intent);
                    return;
                case R.id.btn_stats:
                    intent = new Intent(WorkerDetail.this.currentActivity, StatsActivity.class);
                    intent.putExtra("wkPhone", WorkerDetail.this.workerPhone);
                    intent.putExtra("wkCode", WorkerDetail.this.workerCode);
                    WorkerDetail.this.startActivity(intent);
                    return;
                // Both cash buttons open the same dialog but pass different requestCode extras (7
                // or 8). The result always returns as request code 4, and cashMode is what tells
                // deposit and withdrawal apart.
                case R.id.btn_cash_plus:
                    WorkerDetail.this.cashMode = 0;
                    intent = new Intent(WorkerDetail.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 7);
                    intent.putExtra("message", "캐쉬 입금 대상 : " + WorkerDetail.this.targetCash + "\n" + "현재 캐쉬 : " + WorkerDetail.this.cash + "원");
                    intent.putExtra("sWkCash", WorkerDetail.this.cash);
                    WorkerDetail.this.startActivityForResult(intent, 4);
                    return;
                case R.id.btn_cash_minus:
                    WorkerDetail.this.cashMode = 1;
                    intent = new Intent(WorkerDetail.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 8);
                    intent.putExtra("message", "캐쉬 출금 대상 : " + WorkerDetail.this.targetCash + "\n" + "현재 캐쉬 : " + WorkerDetail.this.cash + "원");
                    intent.putExtra("sWkCash", WorkerDetail.this.cash);
                    WorkerDetail.this.startActivityForResult(intent, 4);
                    return;
                default:
                    return;
            }
        }
    };

    // Runs one server call off the UI thread, chosen by mode: 3 fetches the worker's details, and
    // 5 posts a cash change whose params hold worker code, signed amount and memo in that order.
    // The call fills result and status, and onPostExecute applies them on the UI thread.
    public class Parse extends AsyncTask<List<String>, Void, Void> {
        public final int mode;
        public String[] result;

        /**
         * A one-element array lets the manager call write a status code back; 1 means success, and
         * anything else shows Data.serverMessage.
         */
        public final int[] status = new int[1];

        public Parse(int i) {
            this.mode = i;
        }

        @Override
        public Void doInBackground(List<String>... params) {
            try {
                List param = params[0];
                switch (this.mode) {
                    case 3:
                        result = Maneger.getInstance().WorkerDetail(status, workerCode);
                        break;
                    case 5:
                        result = Maneger.getInstance().putWkCash(status, (String) param.get(0), (String) param.get(1), (String) param.get(2));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure cancels the task. AsyncTask then calls onCancelled instead of
                // onPostExecute, and onCancelled shows the server message alert.
                e.toString();
                cancel(true);
            }

            return null;
        }

        @SuppressLint({ "SetTextI18n" })
        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (WorkerDetail.this.indicator != null && WorkerDetail.this.indicator.showing) {
                WorkerDetail.this.indicator.hide();
            }

            if (!isCancelled()) {
                Intent intent;
                switch (mode) {
                    case 3:
                        // On success, reply entries 0 to 12 are read in a fixed order, so a
                        // successful reply must carry at least 13 entries.
                        if (status[0] == 1) {
                            TextView workerId = findViewById(R.id.txtv_shop_id);
                            TextView btCode = findViewById(R.id.txtv_bt_code);
                            TextView targetCashTxt = findViewById(R.id.txtv_target_cash);
                            TextView workerName = findViewById(R.id.txtv_worker_name);
                            TextView workerPhoneNumber = findViewById(R.id.txtv_worker_phone_num);
                            TextView workerBDate = findViewById(R.id.txtv_worker_b_date);
                            TextView workerAgent = findViewById(R.id.txtv_worker_agent);
                            TextView workerTeam = findViewById(R.id.txtv_worker_team);
                            TextView workStartEndTime = findViewById(R.id.txtv_work_start_end_time);
                            TextView workerLimit = findViewById(R.id.txtv_worker_limit);
                            TextView workerPassword = findViewById(R.id.txtv_worker_password);
                            TextView workerState = findViewById(R.id.txtv_worker_state);
                            TextView workerCash = findViewById(R.id.txtv_worker_cash);
                            workerId.setText(UserData.getInstance().storeCode);
                            btCode.setText(result[0]);
                            targetCash = result[1];
                            targetCashTxt.setText(targetCash);
                            workerName.setText(result[2]);
                            workerPhone = result[3];
                            workerPhoneNumber.setText(Util.formatPhone(workerPhone));
                            workerBDate.setText(result[4]);
                            workerAgent.setText(result[5]);
                            workerTeam.setText(result[6]);
                            final String time = result[7];
                            // result[7] packs two times as HHmmHHmm, e.g. "09001830" gives "09:00"
                            // and "18:30", so it needs at least 8 characters. The second time is
                            // written into the view held in workerLimit.
                            final String startTime = time.substring(0, 2) + ":" + time.substring(2, 4);
                            final String offTime = time.substring(4, 6) + ":" + time.substring(6, 8);
                            workStartEndTime.setText(startTime);
                            workerLimit.setText(offTime);
                            final String limit = result[8];
                            String sLimit = "";
                            // Codes "0" to "4" map to fixed labels, any other non-empty code is
                            // shown unchanged, and an empty or null value leaves the view blank.
                            if (!Util.isEmpty(limit)) {
                                sLimit = "";
                                if (limit.equals("0")) {
                                    sLimit = "없음";
                                } else if (limit.equals("1")) {
                                    sLimit = "SWIPE";
                                } else if (limit.equals("2")) {
                                    sLimit = "PAYNSHOP";
                                } else if (limit.equals("3")) {
                                    sLimit = "INFINIX";
                                } else if (limit.equals("4")) {
                                    sLimit = "PAY_FUN";
                                } else {
                                    sLimit = limit;
                                }
                            }
                            workerPassword.setText(sLimit);
                            String sPassword = result[9];
                            String endYn = result[10];
                            // Any end flag other than "Y" gives index 3. With "Y", the codes "00",
                            // "40" and "50" give 0, 1 and 2, and any other code keeps 0. Example:
                            // endYn "Y" with code "40" gives index 1.
                            int wkedition = 0;
                            if (!endYn.equals("Y")) {
                                wkedition = 3;
                            } else if (sPassword.equals("00")) {
                                wkedition = 0;
                            } else if (sPassword.equals("40")) {
                                wkedition = 1;
                            } else if (sPassword.equals("50")) {
                                wkedition = 2;
                            }
                            workerState.setText(statusLabels[wkedition]);
                            inDate = result[11];
                            cash = result[12];
                            workerCash.setText(cash + "원");
                            // loadImage also clears imageUtil and stores inDate again before
                            // requesting the photo.
                            loadImage(inDate);
                            break;
                        }

                        intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivityForResult(intent, 1);

                        break;
                    case 5:
                        if (status[0] == 1) {
                            // The new balance is computed here instead of being fetched again:
                            // cash "1000" plus cashDelta "-300" gives 700. That value becomes the
                            // new cash, so later dialogs show it. Both strings must parse as
                            // integers.
                            int calcCash = Integer.parseInt(cash) + Integer.parseInt(cashDelta);
                            TextView workerCash = findViewById(R.id.txtv_worker_cash);
                            workerCash.setText(calcCash + "원");
                            cash = "" + calcCash;


                            // The success alert uses startActivity, so no result comes back and
                            // the screen stays open. The failure path below uses request code 1,
                            // so an OK there closes the screen.
                            intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                            break;
                        }

                        intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        return;
                }
            } else {
                Intent intent = new Intent(WorkerDetail.this.currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", Data.serverMessage);
                WorkerDetail.this.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPreExecute() {
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

            if (indicator != null && indicator.showing) {
                indicator.hide();

                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", Data.serverMessage);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void initViews() {
        initActivity(this, R.layout.worker_detail);
        showBackButton();
        setTitleText("기사상세");
        new ImageLoader(this.getApplicationContext());
        this.workerCode = this.intent.getStringExtra("WK_CODE");
        this.intent.getStringExtra("WK_HP");
        this.workerImage = (ImageView) findViewById(R.id.img_profile);
        this.workerImage.setOnClickListener(this.clickListener);
        // The cash and stats sections are made visible only when the matching permission flag in
        // UserData is set; their buttons get listeners in either case.
        if (UserData.getInstance().workerCashAuth) {
            findViewById(R.id.layout_cash).setVisibility(View.VISIBLE);
        }
        if (UserData.getInstance().workerStatsAuth) {
            findViewById(R.id.layout_stats).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_photo).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_stats).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_cash_plus).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_cash_minus).setOnClickListener(this.clickListener);
    }

    @Override
    public void loadData() {
        // Mode 3 ignores the list contents, but doInBackground reads params[0], so a one-element
        // placeholder list is still passed.
        Parse parse = new Parse(3);
        List<String> param = new ArrayList();
        param.add("");
        parse.execute(new List[] { param });
    }

    public void loadImage(String date) {
        this.imageUtil = null;
        this.inDate = date;
        // The URL depends only on workerCode, so the signature below is what makes a replaced
        // photo show up.
        String url = ImageUtil.getWorkerImageUrl(this.workerCode, true);
        DrawableTypeRequest<String> request = RequestManagerRetriever.get().get(this).load(url);
        // a fresh signature each time forces the image to be reloaded instead of taken from cache
        request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
        request.into(this.workerImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result drops the photo helper, so only OK results reach handleActivityResult.
        // The switch runs when no helper is set or when the helper does not claim the request
        // code.
        if (resultCode != RESULT_OK) {
            this.imageUtil = null;
        }
        if (this.imageUtil == null || !this.imageUtil.handleActivityResult(this.currentActivity, requestCode, resultCode, data)) {
            switch (requestCode) {
                case 1:
                    // Request code 1 comes from the error alerts; OK there closes the screen.
                    if (resultCode == RESULT_OK)
                        finish();
                    break;
                case 2:
                    break;
                case 4:
                    if (resultCode == RESULT_OK) {
                        // The dialog returns the amount as "modCash" and a note as "modMemo"; if
                        // the amount is missing, nothing is sent. For a withdrawal a minus is
                        // prepended, so "300" becomes "-300" before the mode 5 request.
                        final String cashModStr = data.getStringExtra("modCash");
                        final String memo = data.getStringExtra("modMemo");
                        WorkerDetail.this.cashDelta = cashModStr;
                        if (cashDelta != null) {
                            if (cashMode == 1)
                                cashDelta = "-" + cashDelta;
                            Parse parse = new Parse(5);
                            List param = new ArrayList();
                            param.add(workerCode);
                            param.add(cashDelta);
                            param.add(memo);
                            parse.execute(new List[] { param });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
