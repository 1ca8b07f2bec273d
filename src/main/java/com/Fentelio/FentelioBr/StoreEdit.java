/*
 * Lets the user edit settings for one or more stores passed in through the launching intent:
 * charge and work time, cook time, the dvryYn flag, the workYn state, and a password reset. Each
 * button either sends an update right away or first opens a list, confirmation or reason screen,
 * and onActivityResult builds the request from that screen's answer. Requests run in the inner
 * Parser task, which calls the Maneger singleton and reports the outcome in an alert. Fields such
 * as cookTime, workYn, dvryYn and message carry a choice from a click to a later result, and
 * changed records a success for onBackPressed.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Store;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import text.TextFormat;

public class StoreEdit extends BaseActivity {

    public EditText chargeEditText;
    public EditText workTimeEditText;

    public Button submitButton;
    public Button cookTimeButton;
    public Button timeChangeButton;
    public Button workTypeButton;
    public Button workYnButton;
    public Button dvryYesButton;
    public Button dvryNoButton;
    public Button backButton;

    public String brCode;
    /**
     * Raw list of Store objects from the stores extra; every request path casts its elements to
     * Store and reads at least the first one.
     */
    public ArrayList stores;
    /**
     * Limits enforced while typing: WorkTimeTextWatcher caps the work time field at maxWorkTime
     * and ChargeTextWatcher caps the charge field at maxCharge.
     */
    public final int maxWorkTime = 100;
    public final int maxCharge = 99999;
    /**
     * Default cook time. initViews replaces it with the store's value when exactly one store is
     * edited, and a pick from list request 1 replaces it with an entry of cookTimeOptions.
     */
    public String cookTime = "5";
    /**
     * Answer returned by the cook-time scope prompt (request 101), kept here because the reason
     * screen of request 12 may come in between before the cook-time request is built.
     */
    public String message;
    /**
     * Holds one of workYnOptions once chosen. With several stores it stays null until the user
     * picks from the list, so the workYn button shows a prompt instead of sending.
     */
    public String workYn;
    /**
     * Boxed and null until a dvry button is pressed; sendDvryYnUpdate unboxes it, so it may only
     * be called after one of those buttons has set it.
     */
    public Boolean dvryYn;
    public String chargeText;
    public String workTimeText;
    /**
     * Set by Parser after a successful update of types 1 to 4, and read by onBackPressed.
     */
    public boolean changed = false;
    /**
     * index, failCount and failNames are the state of the password-reset chain: index is the next
     * store to send, and the other two gather failures across the chained Parser tasks.
     */
    public int index = 0;
    public int failCount = 0;
    public String failNames = "";
    /**
     * Minute values for the cook-time list; the position returned by request 1 indexes this array.
     */
    public final String[] cookTimeOptions = {"0", "5", "10", "15", "20", "25", "30", "40", "50", "60"};
    /**
     * workYnOptions and workTypeLabels are parallel: the same position gives a code and its label,
     * so both must keep the same order and length.
     */
    public final String[] workYnOptions = {"Y", "N", "D"};
    public final String[] workTypeLabels = {"영업", "휴식", "배달대행휴식"};

    /**
     * One listener for every button wired in initViews, dispatching on the view id; each branch
     * returns once it has started its screen or task.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            int viewId = view.getId();
            String storeCodes = "";

            Intent intent;
            // Submit validates both fields, then asks for a reason when either value is above
            // zero, or sends the update at once with a fixed no-reason text when both are zero.
            if (viewId == R.id.submitButton) {
                StoreEdit.this.index = 0;
                StoreEdit.this.failCount = 0;
                StoreEdit.this.chargeText = StoreEdit.this.chargeEditText.getText().toString();
                StoreEdit.this.workTimeText = StoreEdit.this.workTimeEditText.getText().toString();
                // The pattern also matches an empty string, so the isEmpty checks are what reject
                // blank fields; together they pass only strings made of digits.
                if (!Util.isEmpty(StoreEdit.this.chargeText) && !Util.isEmpty(StoreEdit.this.workTimeText) && Pattern.matches("^[0-9]*$", StoreEdit.this.chargeText) && Pattern.matches("^[0-9]*$", StoreEdit.this.workTimeText)) {
                    int charge = Integer.parseInt(StoreEdit.this.chargeText);
                    int workTime = Integer.parseInt(StoreEdit.this.workTimeText);
                    // For example, charge 500 with work time 0 takes this path, and the request is
                    // then built in onActivityResult case 11.
                    if (charge > 0 || workTime > 0) {
                        intent = new Intent(StoreEdit.this.currentActivity, AlertExtraChargeReasonActivity.class);
                        StoreEdit.this.startActivityForResult(intent, 11);
                        return;
                    }

                    // Parameter order is brCode, charge, work time, store codes, reason, matching
                    // the five values Parser type 1 passes to StoreUpdateDvryCharge.
                    ArrayList params = new ArrayList();
                    if (StoreEdit.this.stores.size() == 1) {
                        params.add(StoreEdit.this.brCode);
                        params.add(StoreEdit.this.chargeText);
                        params.add(StoreEdit.this.workTimeText);
                        params.add(((Store) StoreEdit.this.stores.get(0)).storeCode);
                        params.add("할증사유없음");
                        (StoreEdit.this.new Parser(1)).execute(new List[]{params});
                        return;
                    }

                    // Each code but the last goes through joinWith with a comma and the last is
                    // appended bare, so stores A, B and C give one string of three codes separated
                    // by commas; the same loop recurs in the other request paths.
                    for (int i = 0; i < StoreEdit.this.stores.size(); ++i) {
                        if (i == StoreEdit.this.stores.size() - 1) {
                            storeCodes = TextFormat.newBuilder(storeCodes).append(((Store) StoreEdit.this.stores.get(i)).storeCode).toString();
                        } else {
                            storeCodes = TextFormat.joinWith(TextFormat.newBuilder(storeCodes), ((Store) StoreEdit.this.stores.get(i)).storeCode, ",");
                        }
                    }

                    params.add(StoreEdit.this.brCode);
                    params.add(StoreEdit.this.chargeText);
                    params.add(StoreEdit.this.workTimeText);
                    params.add(storeCodes);
                    params.add("할증사유없음");
                    (StoreEdit.this.new Parser(1)).execute(new List[]{params});
                    return;
                }

                // Reached when a field is blank or holds anything other than digits; nothing is
                // sent.
                ToastManager toastManager = ToastManager.getInstance();
                StoreEdit activity = StoreEdit.this;
                toastManager.getClass();
                ToastManager.showToast(activity, "숫자만 정확히 입력해 주세요.");
                return;
            }

            // Cook-time change first asks for the scope through an alert whose answer returns as
            // request 101; the requestCode extra is a separate value handed to AlertActivity, not
            // the result code.
            if (viewId == R.id.timeChangeButton) {
                intent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 10);
                intent.putExtra("message", "전체 오더 또는 현 시간 이후 주문에 대한 조리 시간 변경을 선택해 주세요");
                StoreEdit.this.startActivityForResult(intent, 101);
                return;
            }

            // With no state chosen yet only an alert is shown. A state other than "Y" needs a
            // reason (request 13); "Y" is sent at once with an empty reason.
            if (viewId == R.id.workYnButton) {
                if (Util.isEmpty(StoreEdit.this.workYn)) {
                    intent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "배달가맹 영업/휴식 상태를 선택하십시오.");
                    StoreEdit.this.startActivity(intent);
                    return;
                }

                if (!"Y".equals(StoreEdit.this.workYn)) {
                    intent = new Intent(StoreEdit.this.currentActivity, AlertExtraChargeReasonActivity.class);
                    StoreEdit.this.startActivityForResult(intent, 13);
                    return;
                }

                // Parser type 3 takes four values in this order: brCode, workYn, store codes,
                // reason.
                ArrayList workParams = new ArrayList();
                String workStoreCodes;
                if (StoreEdit.this.stores.size() == 1) {
                    workParams.add(StoreEdit.this.brCode);
                    workParams.add(StoreEdit.this.workYn);
                    workParams.add(((Store) StoreEdit.this.stores.get(0)).storeCode);
                    workParams.add("");
                    (StoreEdit.this.new Parser(3)).execute(new List[]{workParams});
                    return;
                }

                workStoreCodes = "";
                for (int i = 0; i < StoreEdit.this.stores.size(); ++i) {
                    if (i == StoreEdit.this.stores.size() - 1) {
                        workStoreCodes = TextFormat.newBuilder(workStoreCodes).append(((Store) StoreEdit.this.stores.get(i)).storeCode).toString();
                    } else {
                        workStoreCodes = TextFormat.joinWith(TextFormat.newBuilder(workStoreCodes), ((Store) StoreEdit.this.stores.get(i)).storeCode, ",");
                    }
                }

                workParams.add(StoreEdit.this.brCode);
                workParams.add(StoreEdit.this.workYn);
                workParams.add(workStoreCodes);
                workParams.add("");
                (StoreEdit.this.new Parser(3)).execute(new List[]{workParams});
                return;
            }

            if (viewId == R.id.cookTimeButton) {
                // listItems is filled here just before AlertListActivity opens. Clearing it
                // first drops whatever it held, so only these options remain in it.
                UserData.getInstance().listItems.clear();

                // Each option becomes a type-1 AlertList item titled with its minutes;
                // AlertListActivity returns the chosen position, which onActivityResult case 1
                // maps back through cookTimeOptions.
                for (int i = 0; i < StoreEdit.this.cookTimeOptions.length; ++i) {
                    AlertList item = new AlertList(0);
                    item.type = 1;
                    item.title = StoreEdit.this.cookTimeOptions[i];
                    UserData.getInstance().listItems.add(item);
                }

                intent = new Intent(StoreEdit.this.currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "추가지연 시간 목록");
                StoreEdit.this.startActivityForResult(intent, 1);
                return;
            }

            // Same listItems handoff as the cook-time list, but each item also carries its code,
            // and the pick returns as request 3.
            if (viewId == R.id.workTypeButton) {
                UserData.getInstance().listItems.clear();

                for (int i = 0; i < StoreEdit.this.workYnOptions.length; ++i) {
                    AlertList item = new AlertList(0);
                    item.type = 1;
                    item.title = StoreEdit.this.workTypeLabels[i];
                    item.code = StoreEdit.this.workYnOptions[i];
                    UserData.getInstance().listItems.add(item);
                }

                intent = new Intent(StoreEdit.this.currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "배달가맹점 영업/휴식 목록");
                StoreEdit.this.startActivityForResult(intent, 3);
                return;
            }

            // Yes needs a reason first (request 10); dvryYn is set now so that sendDvryYnUpdate
            // sees it when the reason arrives.
            if (viewId == R.id.dvryYesButton) {
                StoreEdit.this.dvryYn = true;
                intent = new Intent(StoreEdit.this.currentActivity, AlertExtraChargeReasonActivity.class);
                StoreEdit.this.startActivityForResult(intent, 10);
                return;
            }

            // No is sent at once with the fixed no-reason text, without a reason screen.
            if (viewId == R.id.dvryNoButton) {
                StoreEdit.this.dvryYn = false;
                StoreEdit.this.sendDvryYnUpdate("할증사유없음");
                return;
            }

            // The password reset runs after a confirmation, which returns as request 100.
            if (viewId == R.id.passwordResetButton) {
                intent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 2);
                intent.putExtra("message", "선택한 가맹점의 비밀번호를 초기화하시겠습니까?");
                StoreEdit.this.startActivityForResult(intent, 100);
                return;
            }

            // Going through onBackPressed makes the back button report changed the same way as the
            // system back key.
            if (viewId == R.id.backButton) {
                StoreEdit.this.onBackPressed();
            }

        }
    };

    /**
     * Reads brCode and the stores extra, binds views and listeners, and prefills the form only
     * when exactly one store is edited; with several stores the fields start empty and the choices
     * keep their defaults.
     */
    @Override
    public final void initViews() {
        this.initActivity(this, R.layout.activity_store_edit);
        // Uses the brCode extra, falling back to the user's branchCode through Util.orDefault.
        this.brCode = Util.orDefault(this.intent.getStringExtra("brCode"), UserData.getInstance().branchCode);
        // The stores extra is read without a null or size check, and size() is called on it right
        // away.
        this.stores = (ArrayList) this.intent.getSerializableExtra("stores");
        int storeCount = this.stores.size();
        this.chargeEditText = (EditText) this.findViewById(R.id.chargeEditText);
        this.workTimeEditText = (EditText) this.findViewById(R.id.workTimeEditText);
        this.dvryYesButton = (Button) this.findViewById(R.id.dvryYesButton);
        this.dvryNoButton = (Button) this.findViewById(R.id.dvryNoButton);
        this.submitButton = (Button) this.findViewById(R.id.submitButton);
        this.cookTimeButton = (Button) this.findViewById(R.id.cookTimeButton);
        this.timeChangeButton = (Button) this.findViewById(R.id.timeChangeButton);
        this.workTypeButton = (Button) this.findViewById(R.id.workTypeButton);
        this.workYnButton = (Button) this.findViewById(R.id.workYnButton);
        this.backButton = (Button) this.findViewById(R.id.backButton);
        this.submitButton.setOnClickListener(this.clickListener);
        this.cookTimeButton.setOnClickListener(this.clickListener);
        this.dvryYesButton.setOnClickListener(this.clickListener);
        this.dvryNoButton.setOnClickListener(this.clickListener);
        this.timeChangeButton.setOnClickListener(this.clickListener);
        this.workTypeButton.setOnClickListener(this.clickListener);
        this.workYnButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.findViewById(R.id.passwordResetButton).setOnClickListener(this.clickListener);
        // The watchers are attached before the prefill below, so a stored charge or work time
        // above the limits is capped as soon as it is set.
        this.chargeEditText.addTextChangedListener(new ChargeTextWatcher(this));
        this.workTimeEditText.addTextChangedListener(new WorkTimeTextWatcher(this));
        if (storeCount == 1) {
            Store store = (Store) this.stores.get(0);
            this.chargeEditText.setText(store.charge);
            this.workTimeEditText.setText(store.workTime);
            // dvryYn and workType are compared ignoring case. The matching yes or no button is
            // only highlighted; dvryYn itself stays null until a button is pressed.
            if ("Y".equalsIgnoreCase(store.dvryYn)) {
                this.dvryYesButton.setTextColor(this.getResources().getColor(R.color.alertlist_selected));
            } else {
                this.dvryNoButton.setTextColor(this.getResources().getColor(R.color.alertlist_selected));
            }

            this.cookTimeButton.setText(store.cookTime);
            // A workType other than Y, N or D leaves the button text unchanged, though workYn
            // still takes that value below.
            if ("Y".equalsIgnoreCase(store.workType)) {
                this.workTypeButton.setText("영업");
            } else if ("N".equalsIgnoreCase(store.workType)) {
                this.workTypeButton.setText("휴식");
            } else if ("D".equalsIgnoreCase(store.workType)) {
                this.workTypeButton.setText("배달대행휴식");
            }

            this.cookTime = store.cookTime;
            this.workYn = store.workType;
        }

    }

    /**
     * Nothing to load here; the screen's data comes from the intent in initViews.
     */
    @Override
    public final void loadData() {
    }

    /**
     * Sends Parser type 4 with brCode, "Y" or "N" from dvryYn, the store codes joined as in the
     * click listener, and the given reason; the single-store branch uses the one code directly.
     */
    public final void sendDvryYnUpdate(String reason) {
        ArrayList params = new ArrayList();
        String storeCodes;
        if (this.stores.size() == 1) {
            params.add(this.brCode);
            if (this.dvryYn) {
                params.add("Y");
            } else {
                params.add("N");
            }

            params.add(((Store) this.stores.get(0)).storeCode);
            params.add(reason);
            (new Parser(4)).execute(new List[]{params});
        } else {
            storeCodes = "";
            for (int i = 0; i < this.stores.size(); ++i) {
                if (i == this.stores.size() - 1) {
                    storeCodes = TextFormat.newBuilder(storeCodes).append(((Store) this.stores.get(i)).storeCode).toString();
                } else {
                    storeCodes = TextFormat.joinWith(TextFormat.newBuilder(storeCodes), ((Store) this.stores.get(i)).storeCode, ",");
                }
            }

            params.add(this.brCode);
            if (this.dvryYn) {
                params.add("Y");
            } else {
                params.add("N");
            }

            params.add(storeCodes);
            params.add(reason);
            (new Parser(4)).execute(new List[]{params});
        }

    }

    /**
     * Dispatches on the request code. A result other than RESULT_OK sends nothing. Codes 1
     * and 3 are list picks, 10-13 are reason screens, 101 is the cook-time scope prompt and 100
     * confirms the password reset.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String storeCodes = "";
        // Nested checks handle requests 3, 100 and 101 before the switch handles 1 and 10 to 13;
        // any other code does nothing.
        if (requestCode != 3) {
            if (requestCode != 100) {
                if (requestCode != 101) {
                    List params;
                    switch (requestCode) {
                        case 1:
                            if (resultCode == RESULT_OK) {
                                // The position defaults to 0, which selects "0" minutes; the
                                // button then shows the minutes with a unit suffix.
                                int position = data.getIntExtra("position", 0);
                                this.cookTime = this.cookTimeOptions[position];
                                ((Button) this.findViewById(R.id.cookTimeButton)).setText(this.cookTime + "분");
                            }

                            return;
                        case 10:
                            if (resultCode == RESULT_OK) {
                                String reason = data.getStringExtra("reason");
                                this.sendDvryYnUpdate(reason);
                            }
                            break;
                        case 11:
                            if (resultCode == RESULT_OK) {
                                String reason = data.getStringExtra("reason");
                                // The values are read from the fields again rather than from
                                // chargeText and workTimeText.
                                String charge = this.chargeEditText.getText().toString();
                                String workTime = this.workTimeEditText.getText().toString();
                                ArrayList chargeParams = new ArrayList();
                                if (this.stores.size() == 1) {
                                    chargeParams.add(this.brCode);
                                    chargeParams.add(charge);
                                    chargeParams.add(workTime);
                                    chargeParams.add(((Store) this.stores.get(0)).storeCode);
                                    chargeParams.add(reason);
                                    params = chargeParams;
                                } else {
                                    for (int i = 0; i < this.stores.size(); ++i) {
                                        if (i == this.stores.size() - 1) {
                                            storeCodes = TextFormat.newBuilder(storeCodes).append(((Store) this.stores.get(i)).storeCode).toString();
                                        } else {
                                            storeCodes = TextFormat.joinWith(TextFormat.newBuilder(storeCodes), ((Store) this.stores.get(i)).storeCode, ",");
                                        }
                                    }

                                    // Same order as the submit path: brCode, charge, work time,
                                    // codes, then reason.
                                    java.util.Collections.addAll(chargeParams, this.brCode, charge, workTime, storeCodes);
                                    chargeParams.add(reason);
                                    params = chargeParams;
                                }

                                (new Parser(1)).execute(new List[]{params});
                            }
                            break;
                        case 12:
                            if (resultCode == RESULT_OK) {
                                String reason = data.getStringExtra("reason");
                                ArrayList cookParams = new ArrayList();
                                if (this.stores.size() == 1) {
                                    cookParams.add(this.brCode);
                                    cookParams.add(this.cookTime);
                                    cookParams.add(((Store) this.stores.get(0)).storeCode);
                                } else {
                                    for (int i = 0; i < this.stores.size(); ++i) {
                                        if (i == this.stores.size() - 1) {
                                            storeCodes = TextFormat.newBuilder(storeCodes).append(((Store) this.stores.get(i)).storeCode).toString();
                                        } else {
                                            storeCodes = TextFormat.joinWith(TextFormat.newBuilder(storeCodes), ((Store) this.stores.get(i)).storeCode, ",");
                                        }
                                    }

                                    cookParams.add(this.brCode);
                                    cookParams.add(this.cookTime);
                                    cookParams.add(storeCodes);
                                }

                                // message holds the scope answer from request 101, which is the
                                // only path that opens this reason screen.
                                cookParams.add(this.message);
                                cookParams.add(reason);
                                (new Parser(2)).execute(new List[]{cookParams});
                            }
                            break;
                        case 13:
                            if (resultCode == RESULT_OK) {
                                String reason = data.getStringExtra("reason");
                                ArrayList workParams = new ArrayList();
                                if (this.stores.size() == 1) {
                                    workParams.add(this.brCode);
                                    workParams.add(this.workYn);
                                    workParams.add(((Store) this.stores.get(0)).storeCode);
                                    workParams.add(reason);
                                    params = workParams;
                                } else {
                                    for (int i = 0; i < this.stores.size(); ++i) {
                                        if (i == this.stores.size() - 1) {
                                            storeCodes = TextFormat.newBuilder(storeCodes).append(((Store) this.stores.get(i)).storeCode).toString();
                                        } else {
                                            storeCodes = TextFormat.joinWith(TextFormat.newBuilder(storeCodes), ((Store) this.stores.get(i)).storeCode, ",");
                                        }
                                    }

                                    workParams.add(this.brCode);
                                    workParams.add(this.workYn);
                                    workParams.add(storeCodes);
                                    workParams.add(reason);
                                    params = workParams;
                                }

                                (new Parser(3)).execute(new List[]{params});
                            }
                            break;
                    }
                } else if (resultCode == RESULT_OK) {
                    // The scope answer is kept for request 12. A cook time above zero, such as
                    // "15", needs a reason first; "0" is sent at once with an empty reason.
                    this.message = data.getStringExtra("message");
                    if (Util.parseIntSafe(this.cookTime) > 0) {
                        Intent reasonIntent = new Intent(this.currentActivity, AlertExtraChargeReasonActivity.class);
                        this.startActivityForResult(reasonIntent, 12);
                    } else {
                        ArrayList cookParams = new ArrayList();
                        if (this.stores.size() == 1) {
                            cookParams.add(this.brCode);
                            cookParams.add(this.cookTime);
                            cookParams.add(((Store) this.stores.get(0)).storeCode);
                        } else {
                            String cookStoreCodes = "";
                            for (int i = 0; i < this.stores.size(); ++i) {
                                if (i == this.stores.size() - 1) {
                                    cookStoreCodes = TextFormat.newBuilder(cookStoreCodes).append(((Store) this.stores.get(i)).storeCode).toString();
                                } else {
                                    cookStoreCodes = TextFormat.joinWith(TextFormat.newBuilder(cookStoreCodes), ((Store) this.stores.get(i)).storeCode, ",");
                                }
                            }

                            cookParams.add(this.brCode);
                            cookParams.add(this.cookTime);
                            cookParams.add(cookStoreCodes);
                        }

                        cookParams.add(this.message);
                        cookParams.add("");
                        (new Parser(2)).execute(new List[]{cookParams});
                    }
                }
            } else if (resultCode == RESULT_OK) {
                // Starts the reset chain: the counters are cleared, the first store's code is sent
                // and index moves to 1; Parser type 5 then sends the remaining stores one at a
                // time, and brCode is not part of this request.
                this.index = 0;
                this.failCount = 0;
                this.failNames = "";
                new ArrayList();
                ArrayList resetParams = new ArrayList();
                resetParams.add(((Store) this.stores.get(this.index++)).storeCode);
                (this.new Parser(5)).execute(new List[]{resetParams});
            }
        } else if (resultCode == RESULT_OK) {
            // The position indexes both parallel arrays; position 1, for example, gives workYn "N"
            // and the second label.
            int position = data.getIntExtra("position", 0);
            this.workYn = this.workYnOptions[position];
            ((Button) this.findViewById(R.id.workTypeButton)).setText(this.workTypeLabels[position]);
        }

    }

    /**
     * RESULT_OK goes back only after at least one successful update of types 1 to 4; otherwise the
     * activity finishes with the default result.
     */
    @Override
    public final void onBackPressed() {
        if (this.changed) {
            this.setResult(RESULT_OK, new Intent());
        }

        this.finish();
    }

    // Sends one store update request; the task type selects which request is made.
    public class Parser extends AsyncTask {
        /**
         * Filled by the Maneger call on the background thread and read in onPostExecute. 1 means
         * success; if an exception occurs it stays at its initial 0, which is then shown as a
         * failure.
         */
        public final int[] result = new int[1];
        /**
         * 1 sends charge and work time, 2 cook time, 3 workYn, 4 dvryYn, and 5 a password reset
         * for a single store.
         */
        public final int taskType;

        public Parser(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Only the first list is used; its elements are cast to String in the order the click
            // or result path added them.
            List[] lists = (List[]) params;

            try {
                List list = lists[0];
                switch (taskType) {
                    case 1:
                        Maneger.getInstance().StoreUpdateDvryCharge(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3), (String) list.get(4));
                        break;
                    case 2:
                        Maneger.getInstance().StoreUpdateCookTime(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3), (String) list.get(4));
                        break;
                    case 3:
                        Maneger.getInstance().StoreUpdateDvryWorkYn(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3));
                        break;
                    case 4:
                        Maneger.getInstance().StoreUpdateDvryYN(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3));
                        break;
                    case 5:
                        Maneger.getInstance().StorePasswordReset(this.result, (String) list.get(0));
                        break;
                    default:
                        return null;
                }
            } catch (Exception e) {
                return null;
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            Indicator indicator = StoreEdit.this.indicator;
            // Hides the indicator that onPreExecute showed, if it is still visible.
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            if (!this.isCancelled()) {
                switch (this.taskType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Success sets changed and shows a fixed message; any other value shows
                        // the message the server left in Data.serverMessage.
                        if (this.result[0] == 1) {
                            changed = true;
                            Intent successIntent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                            successIntent.putExtra("requestCode", 1);
                            successIntent.putExtra("message", "정상적으로 처리되었습니다.");
                            StoreEdit.this.startActivity(successIntent);
                            return;
                        }

                        Intent errorIntent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                        errorIntent.putExtra("requestCode", 1);
                        errorIntent.putExtra("message", Data.serverMessage);
                        StoreEdit.this.startActivity(errorIntent);
                        return;
                    case 5:
                        // A failure appends the name of the store just sent to failNames, followed
                        // by a comma and the server message; index - 1 is that store because index
                        // was advanced when it was sent.
                        if (this.result[0] != 1) {
                            failCount++;
                            StringBuilder builder = new StringBuilder();
                            builder.append(failNames);
                            builder.append(((Store) stores.get(index - 1)).name);
                            builder.append(",");
                            failNames = TextFormat.joinWith(builder, Data.serverMessage, " / ");
                        }

                        // With three stores, the first send leaves index at 1; this branch then
                        // sends store 1 (index 2) and store 2 (index 3), and after the third
                        // result index equals size, so the summary alert is shown.
                        if (index < stores.size()) {
                            ArrayList resetParams = new ArrayList();
                            resetParams.add(((Store) stores.get(index++)).storeCode);
                            new Parser(5).execute(new List[]{resetParams});
                        } else {
                            Intent resultIntent;
                            // When every store succeeded the fixed success message is shown,
                            // otherwise failNames with a fixed suffix; changed is not set on this
                            // path.
                            if (failCount == 0) {
                                resultIntent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                                resultIntent.putExtra("requestCode", 1);
                                resultIntent.putExtra("message", "정상적으로 처리되었습니다.");
                                StoreEdit.this.startActivity(resultIntent);
                                return;
                            }

                            resultIntent = new Intent(StoreEdit.this.currentActivity, AlertActivity.class);
                            resultIntent.putExtra("requestCode", 1);
                            resultIntent.putExtra("message", failNames + "가맹점들 변경 실패");
                            StoreEdit.this.startActivity(resultIntent);
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            if (!this.isCancelled()) {
                StoreEdit.this.indicator.show();
            }
        }
    }

}
