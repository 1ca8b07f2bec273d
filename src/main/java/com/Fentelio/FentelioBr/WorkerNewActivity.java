/*
 * Runs a form for registering a new worker under a branch and sends it to the server. Pickers for
 * branch, device type, status and employment type share the list in UserData: a click fills that
 * list, opens AlertListActivity with a request code from 11 to 14, and onActivityResult reads the
 * chosen position back. The password and terminal number must each pass a server check, run by
 * Parser tasks 2 and 3, which records the checked value on success. Save runs task 4 only when the
 * typed values still equal those recorded values. A branch change clears both recorded values.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.util.CLog;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class WorkerNewActivity extends BaseActivity {
    // Null until a branch is chosen, unless loadData fills it for users below level 40. Each check
    // and save refuses to run while it is empty.
    public String branchCode;
    public EditText etBirthDate;
    public EditText etContractNo;
    public EditText etPassword;
    public EditText etPhone;
    public EditText etTerminalNo;
    public EditText etWorkerName;
    // The shift defaults to 00:00 through 23:59. The time pickers change these four fields, and
    // save packs them into a single string.
    public int endHour = 23;
    public int endMinute = 59;
    // Holds the password last accepted by the server check. It starts as "", and an empty password
    // is rejected before the comparison, so save cannot pass until a check succeeds.
    public String savedPassword = "";
    // Starts as null and becomes "" after a branch pick. Save tests it with Util.isEmpty before
    // comparing it, so an unchecked terminal number is rejected.
    public String savedTerminalNo;
    public Button btnStartTime;
    public Button btnEndTime;
    public TextView tvBranchName;
    public TextView tvDeviceType;
    public TextView tvEmploymentType;
    public TextView tvStatus;
    public TextView tvUserName;
    public int startHour = 0;
    public int startMinute = 0;
    // Labels are shown and codes are sent, and both arrays are read with deviceTypeIndex. For
    // example, index 2 shows its label and sends "3".
    public final String[] deviceTypeLabels = {"없음", "SWIPE", "INFINIX"};
    public final String[] deviceTypeCodes = {"0", "1", "3"};
    public int deviceTypeIndex = 0;
    // The same index picks a label for tvStatus and a code for the save request. The default index
    // 0 sends "00".
    public final String[] statusLabels = {"정상", "정지", "퇴직"};
    public final String[] statusCodes = {"00", "40", "50"};
    public int statusIndex = 0;
    // Same parallel layout. Index 1 takes effect at once, while indices 0 and 2 need the
    // confirmation popup first.
    public final String[] employmentLabels = {"근로계약(정규직포함)", "특수고용직(전속)", "사업주(허브장 본인)"};
    public final String[] employmentCodes = {"10", "20", "70"};
    public int employmentIndex = 0;
    // Holds the employment position picked from the list until the popup returns RESULT_OK. If the
    // popup is declined, employmentIndex keeps its old value.
    public int pendingEmploymentIndex;

    @Override
    public final void initViews() {
        // Must run before every findViewById below, since it sets the layout those ids are looked
        // up in.
        initActivity(this, R.layout.activity_worker_new);
        CLog.logMemoryUsage();

        ((Button) findViewById(R.id.btnBack)).setOnClickListener(onBackClickListener);

        tvUserName = findViewById(R.id.tvUserName);
        tvBranchName = findViewById(R.id.tvBranchName);
        etWorkerName = findViewById(R.id.etWorkerName);
        etPassword = findViewById(R.id.etPassword);
        etTerminalNo = findViewById(R.id.etTerminalNo);
        etPhone = findViewById(R.id.etPhone);
        etContractNo = findViewById(R.id.etContractNo);
        etBirthDate = findViewById(R.id.etBirthDate);
        btnStartTime = findViewById(R.id.btnStartTime);
        btnEndTime = findViewById(R.id.btnEndTime);
        tvDeviceType = findViewById(R.id.tvDeviceType);
        tvStatus = findViewById(R.id.tvStatus);
        tvEmploymentType = findViewById(R.id.tvEmploymentType);

        tvBranchName.setOnClickListener(onActionClickListener);
        tvDeviceType.setOnClickListener(onActionClickListener);
        tvStatus.setOnClickListener(onActionClickListener);
        tvEmploymentType.setOnClickListener(onActionClickListener);
        btnStartTime.setOnClickListener(onActionClickListener);
        btnEndTime.setOnClickListener(onActionClickListener);
        ((Button) findViewById(R.id.btnCheckPassword)).setOnClickListener(onActionClickListener);
        ((Button) findViewById(R.id.btnCheckTerminalNo)).setOnClickListener(onActionClickListener);
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(onActionClickListener);

        // Runs after the views are bound and writes the default times and the index-0 labels into
        // them.
        updateTimeLabels();
    }

    @Override
    public final void loadData() {
        tvUserName.setText(UserData.getInstance().storeCode);

        // Users at level 40 or above pick any branch from the server list. Lower levels are fixed
        // to their own branch, and the branch field is disabled so Parser(1) can never start.
        if (UserData.getInstance().userLevel >= 40) {
            tvBranchName.setText("지사를 선택하십시오.");
            tvBranchName.setBackgroundResource(R.drawable.white1);
        } else {
            branchCode = UserData.getInstance().branchCode;
            tvBranchName.setText(UserData.getInstance().branchName);
            tvBranchName.setEnabled(false);
        }
    }

    // Copies the current hour, minute and index fields into the labels. The time pickers call it
    // after every change.
    public final void updateTimeLabels() {
        // Each hour and minute is passed through Util.padLeft with width 2 and joined with a
        // colon.
        btnStartTime.setText(Util.padLeft(2, startHour + "") + ":" + Util.padLeft(2, startMinute + ""));
        btnEndTime.setText(Util.padLeft(2, endHour + "") + ":" + Util.padLeft(2, endMinute + ""));
        tvDeviceType.setText(deviceTypeLabels[deviceTypeIndex]);
        tvStatus.setText(statusLabels[statusIndex]);
        tvEmploymentType.setText(employmentLabels[employmentIndex]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the employment confirmation popup. Every other code comes from one
        // of the list pickers.
        if (requestCode != 100) {
            switch (requestCode) {
                case 11:
                    if (resultCode == RESULT_OK) {
                        // The position is read with a default of 0 and used directly as an index
                        // into statusLabels.
                        statusIndex = data.getIntExtra("position", 0);
                        tvStatus.setText(statusLabels[statusIndex]);
                    }
                    break;
                case 12:
                    if (resultCode == RESULT_OK) {
                        deviceTypeIndex = data.getIntExtra("position", 0);
                        tvDeviceType.setText(deviceTypeLabels[deviceTypeIndex]);
                    }
                    break;
                case 13:
                    if (resultCode == RESULT_OK) {
                        // The position indexes UserData.listItems as Parser(1) left it, so the
                        // list must not change between launch and result.
                        int position = data.getIntExtra("position", 0);
                        AlertList selected = (AlertList) UserData.getInstance().listItems.get(position);
                        branchCode = selected.code;
                        tvBranchName.setText(selected.title);
                        // Both checks were made against the previous branch, so they are cleared
                        // to force new checks before save.
                        savedPassword = "";
                        savedTerminalNo = "";
                    }
                    break;
                case 14:
                    if (resultCode == RESULT_OK) {
                        int position = data.getIntExtra("position", 0);
                        pendingEmploymentIndex = position;
                        // Position 1 applies at once. Positions 0 and 2 are only parked in
                        // pendingEmploymentIndex and wait for the confirmation popup below.
                        if (position == 1) {
                            employmentIndex = position;
                            tvEmploymentType.setText(employmentLabels[employmentIndex]);
                        } else {
                            Intent popup = new Intent(currentActivity, AlertActivity.class);
                            popup.putExtra("requestCode", 2);
                            popup.putExtra("message", "선택하신 값으로 설정할 경우, 해당 기사는 한결배송에서 특수고용직 고용보험 신고 대상에서 제외합니다.\n계속하시겠습니까?\n\n*사실과 다르게 설정할 경우, 기사와 허브에 불이익이 발생할 수 있음을 알립니다.");
                            // Uses request code 100, which brings the confirmed answer back to the
                            // else branch at the end of this method.
                            startActivityForResult(popup, 100);
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            // confirmed the employment-type warning
            employmentIndex = pendingEmploymentIndex;
            tvEmploymentType.setText(employmentLabels[employmentIndex]);
        }
    }

    // Closes the form without setting a result.
    @Override
    public final void onBackPressed() {
        finish();
    }

    // Runs one server call off the main thread, chosen by taskType: 1 loads the branch list, 2
    // checks the password, 3 checks the terminal number, and 4 inserts the worker. The argument
    // list comes from the click handler, and the result is handled on the main thread.
    public class Parser extends AsyncTask<List, Void, Void> {
        /**
         * A one-element array passed to each Maneger call, which leaves the status code in it.
         * onPostExecute treats code[0] == 1 as success.
         */
        public final int[] resultCode = new int[1];
        /**
         * The raw fields returned by the server call, read by task 1 as a count followed by branch
         * records.
         */
        public String[] resultData;
        public final int taskType;
        /**
         * Filled with the exception text when the call throws.
         */
        public String errorMessage;
        /**
         * The value to remember on success: the request argument for task 1, and the checked
         * password or terminal number for tasks 2 and 3.
         */
        public String paramValue;

        public Parser(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public final Void doInBackground(List[] params) {
            try {
                List args = params[0];
                // Each call receives the same array instance, so onPostExecute sees the status the
                // call wrote.
                int[] code = resultCode;

                switch (taskType) {
                    case 1:
                        paramValue = (String) args.get(0);
                        resultData = Maneger.getInstance().BranchList(code);
                        break;
                    case 2:
                    case 3:
                        // Tasks 2 and 3 share one server call. The third argument, "0" for the
                        // password and "1" for the terminal number, picks the check, and the
                        // second argument is the value being checked.
                        paramValue = (String) args.get(1);
                        resultData = Maneger.getInstance().WorkerDataCheck(code, (String) args.get(0), (String) args.get(1), (String) args.get(2));
                        break;
                    case 4:
                        // The eleven arguments are read in the order the save handler adds them:
                        // name, branch, password, terminal number, phone, contract number, birth
                        // date, device code, status code, work time and employment code.
                        resultData = Maneger.getInstance().WorkerInsert(code, (String) args.get(0), (String) args.get(1), (String) args.get(2), (String) args.get(3), (String) args.get(4), (String) args.get(5), (String) args.get(6), (String) args.get(7), (String) args.get(8), (String) args.get(9), (String) args.get(10));
                        break;
                }
            } catch (Exception e) {
                errorMessage = e.toString();
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a
                // thrown call ends in the network error alert.
                cancel(true);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The indicator is hidden first on every outcome, so a failed or empty response does
            // not leave it showing.
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            if (isCancelled()) {
                Intent alert = new Intent(currentActivity, AlertActivity.class);
                alert.putExtra("requestCode", 1);
                alert.putExtra("message", errorMessage);
                startActivity(alert);
            } else {
                int[] code = resultCode;
                switch (taskType) {
                    case 1:
                        // On success, the shared list is rebuilt and the branch picker opens. Any
                        // other status shows the server message instead.
                        if (code[0] == 1) {
                            Data.rowCount = Util.parseIntSafe(resultData[0]);
                            UserData.getInstance().listItems.clear();
                            // Only when the request argument is "0" does a leading entry coded
                            // "all" go in before the branches. That shifts every branch position
                            // by one.
                            if (paramValue.equals("0")) {
                                AlertList listItem = new AlertList(0);
                                listItem.type = 1;
                                listItem.title = "지사전체";
                                listItem.code = "all";
                                UserData.getInstance().listItems.add(listItem);
                            }
                            // each branch record takes five fields: code, name, then three skipped
                            int offset = 1;
                            // Data.rowCount, parsed from resultData[0], is the record count.
                            // Records start at index 1 and take five fields each: code, name, then
                            // three that are skipped. With a count of 2, the codes sit at 1 and 6
                            // and the names at 2 and 7, so resultData needs at least 1 + 5 * count
                            // entries.
                            for (int i = 0; i < Data.rowCount; i++) {
                                // Each record's code and name are copied into an AlertList.
                                // Position n in the picker therefore maps back to the n-th record,
                                // which case 13 relies on.
                                Branch branch = new Branch(0);
                                branch.code = resultData[offset++];
                                branch.name = resultData[offset++];
                                offset += 3;

                                AlertList listItem = new AlertList(0);
                                listItem.type = 1;
                                listItem.title = branch.name;
                                listItem.code = branch.code;
                                UserData.getInstance().listItems.add(listItem);
                            }
                            Intent listIntent = new Intent(currentActivity, AlertListActivity.class);
                            listIntent.putExtra("requestCode", 1);
                            listIntent.putExtra("title", "지사 목록");
                            // Request code 13 brings the picked position back to onActivityResult,
                            // which reads the branch code from the list built here.
                            startActivityForResult(listIntent, 13);
                        } else {
                            Intent alert = new Intent(currentActivity, AlertActivity.class);
                            alert.putExtra("requestCode", 1);
                            alert.putExtra("message", Data.serverMessage);
                            startActivity(alert);
                        }
                        break;
                    case 2:
                        if (code[0] == 1) {
                            // The value is recorded only on success. The message is shown in both
                            // branches, so status 1 differs only in allowing save.
                            savedPassword = paramValue;
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                    case 3:
                        if (code[0] == 1) {
                            // Same as the password check. Save later requires etTerminalNo to
                            // equal this recorded value.
                            savedTerminalNo = paramValue;
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                    case 4:
                        if (code[0] == 1) {
                            // Both outcomes only show the server message, and the form fields are
                            // left as they are.
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            // Shows the indicator that onPostExecute and onCancelled hide.
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            // Reports the shared net_error string, not errorMessage, so the exception text is not
            // shown here.
            Intent alert = new Intent(currentActivity, AlertActivity.class);
            alert.putExtra("requestCode", 1);
            alert.putExtra("message", currentActivity.getText(R.string.net_error));
            startActivity(alert);
        }
    }

    // Closes the form without setting a result, the same as the system back key.
    public final View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.btnBack) {
                finish();
            }
        }
    };

    // Stores the picked start time and redraws the labels. The dialog opens with the current
    // values.
    public final TimePickerDialog.OnTimeSetListener onStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            startHour = hourOfDay;
            startMinute = minute;
            updateTimeLabels();
        }
    };

    // Same as the start listener but for the end of the shift. Nothing checks that the end is
    // after the start.
    public final TimePickerDialog.OnTimeSetListener onEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endHour = hourOfDay;
            endMinute = minute;
            updateTimeLabels();
        }
    };

    // Dispatches every clickable view bound in initViews by id. Each picker refills
    // UserData.listItems just before opening the list activity.
    public final View.OnClickListener onActionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tvBranchName) {
                CLog.logMemoryUsage();
                List args = new ArrayList();
                // Parser(1) stores this "1" as its request argument, so the "all" entry is not
                // added.
                args.add("1");

                new Parser(1).execute(args);
            } else if (id == R.id.tvDeviceType) {
                CLog.logMemoryUsage();
                // The list is cleared first so entries from an earlier picker do not remain. The
                // picked position then matches deviceTypeLabels.
                UserData.getInstance().listItems.clear();

                for (int i = 0; i < deviceTypeLabels.length; ++i) {
                    AlertList listItem = new AlertList(0);
                    listItem.type = 1;
                    listItem.title = deviceTypeLabels[i];

                    UserData.getInstance().listItems.add(listItem);
                }

                Intent listIntent = new Intent(currentActivity, AlertListActivity.class);
                listIntent.putExtra("requestCode", 1);
                listIntent.putExtra("title", "카드단말기 선택");
                startActivityForResult(listIntent, 12);
            } else if (id == R.id.tvStatus) {
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < statusLabels.length; ++i) {
                    AlertList listItem = new AlertList(0);
                    listItem.type = 1;
                    listItem.title = statusLabels[i];

                    UserData.getInstance().listItems.add(listItem);
                }

                Intent listIntent = new Intent(currentActivity, AlertListActivity.class);
                listIntent.putExtra("requestCode", 1);
                listIntent.putExtra("title", "상태 선택");
                startActivityForResult(listIntent, 11);
            } else if (id == R.id.tvEmploymentType) {
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < employmentLabels.length; ++i) {
                    AlertList listItem = new AlertList(0);
                    listItem.type = 1;
                    listItem.title = employmentLabels[i];

                    UserData.getInstance().listItems.add(listItem);
                }

                Intent listIntent = new Intent(currentActivity, AlertListActivity.class);
                listIntent.putExtra("requestCode", 1);
                listIntent.putExtra("title", "고용형태 선택");
                // Request code 14 sends the choice through the confirmation step in
                // onActivityResult.
                startActivityForResult(listIntent, 14);
            } else if (id == R.id.btnStartTime) {
                // The false argument opens the dialog in 12-hour display. The values it returns
                // are still 0 to 23 hours.
                new TimePickerDialog(currentActivity, onStartTimeSetListener, startHour, startMinute, false).show();
            } else if (id == R.id.btnEndTime) {
                new TimePickerDialog(currentActivity, onEndTimeSetListener, endHour, endMinute, false).show();
            } else if (id == R.id.btnCheckPassword) {
                // The branch is checked before the field, because the server check needs both.
                if (Util.isEmpty(branchCode)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "지사를 선택하세요.");
                    startActivity(alert);
                    return;
                }

                String password = etPassword.getText().toString();
                if (Util.isEmpty(password)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "사번을 입력하세요.");
                    startActivity(alert);
                    return;
                }

                // Argument order matches what Parser task 2 reads: branch, value, then check
                // selector.
                List args = new ArrayList();
                args.add(branchCode);
                args.add(password);
                args.add("0");
                new Parser(2).execute(args);
            } else if (id == R.id.btnCheckTerminalNo) {
                if (Util.isEmpty(branchCode)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "지사를 선택하세요.");
                    startActivity(alert);
                    return;
                }

                String terminalNo = etTerminalNo.getText().toString();
                if (Util.isEmpty(terminalNo)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "단말기번호를 입력하세요.");
                    startActivity(alert);
                    return;
                }

                List args = new ArrayList();
                args.add(branchCode);
                args.add(terminalNo);
                // "1" selects the terminal number check in the shared server call.
                args.add("1");
                new Parser(3).execute(args);
            } else if (id == R.id.btnSave) {
                // All six texts are read first, but the phone, contract number and birth date are
                // sent as typed, even when empty.
                String workerName = etWorkerName.getText().toString();
                String password = etPassword.getText().toString();
                String terminalNo = etTerminalNo.getText().toString();
                String phone = etPhone.getText().toString();
                String contractNo = etContractNo.getText().toString();
                String birthDate = etBirthDate.getText().toString();

                if (Util.isEmpty(branchCode)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "지사를 선택하세요.");
                    startActivity(alert);
                    return;
                }
                if (Util.isEmpty(workerName)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "기사명을 입력하세요.");
                    startActivity(alert);
                    return;
                }
                if (Util.isEmpty(password)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "사번을 입력하세요.");
                    startActivity(alert);
                    return;
                }
                // Rejects a password changed after its check, and any password never checked. A
                // branch change cleared savedPassword, so it also forces a new check.
                if (!savedPassword.equals(password)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "사번 중복체크를 하십시오.");
                    startActivity(alert);
                    return;
                }
                if (Util.isEmpty(terminalNo)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "단말기번호를 입력하세요.");
                    startActivity(alert);
                    return;
                }
                // Tests for empty before equals, so the null starting value never reaches the
                // equals call.
                if (Util.isEmpty(savedTerminalNo) || !savedTerminalNo.equals(terminalNo)) {
                    Intent alert = new Intent(currentActivity, AlertActivity.class);
                    alert.putExtra("requestCode", 1);
                    alert.putExtra("message", "단말기번호 중복체크를 입력하세요.");
                    startActivity(alert);
                    return;
                }

                // Joins start hour, start minute, end hour and end minute. For example, 12:30 to
                // 23:59 gives "12302359".
                String workTime = Util.padLeft(2, startHour + "") + Util.padLeft(2, startMinute + "") + Util.padLeft(2, endHour + "") + Util.padLeft(2, endMinute + "");
                List args = new ArrayList();
                args.add(workerName);
                args.add(branchCode);
                args.add(savedPassword);
                // The checked values are sent, not the field texts, though the checks above ensure
                // they are equal.
                java.util.Collections.addAll(args, savedTerminalNo, phone, contractNo, birthDate);
                args.add(deviceTypeCodes[deviceTypeIndex]);
                args.add(statusCodes[statusIndex]);
                args.add(workTime);
                args.add(employmentCodes[employmentIndex]);
                // The result arrives in onPostExecute case 4, which only shows the server message.
                new Parser(4).execute(args);
            }
        }
    };
}
