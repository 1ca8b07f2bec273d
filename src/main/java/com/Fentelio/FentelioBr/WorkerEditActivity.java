/*
 * Edits three settings for a group of workers at once: a lock time, an order limit and a typed
 * count. initViews reads the worker list and the current values from the launching intent and
 * wires the spinners and buttons. loadData joins the worker codes and preselects the spinners to
 * match the current values. The spinner listeners keep lockTimeValue and orderLimitValue in step
 * with the selection, and the save button sends all codes and the three values in one background
 * request whose reply appears in an alert.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.Worker;

import java.util.ArrayList;
import java.util.List;

public class WorkerEditActivity extends BaseActivity {

    public ArrayList workers = new ArrayList();
    /**
     * Comma-joined codes of every worker in workers, built once by loadData, e.g. "A,B,C".
     */
    public String workerCodes = "";
    public Button cancelButton;
    public Button saveButton;
    public Spinner lockTimeSpinner;
    public Spinner orderLimitSpinner;
    public EditText baechaEdit;
    public String lockTime;
    public String orderLimit;
    public String baechaAble;
    /**
     * Server values for the current spinner selections, written by the selection listeners; they
     * stay empty until a selection is reported.
     */
    public String lockTimeValue = "";
    public String orderLimitValue = "";
    public String baechaInput = "";
    public final View.OnClickListener buttonClickListener = new Button.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.btn_save:
                    // The three values travel as one comma-separated string in the fixed order
                    // lock time, order limit, count, e.g. "10,20,5". A value never set leaves its
                    // slot empty, as in ",20,5".
                    baechaInput = baechaEdit.getText().toString();
                    List param = new ArrayList();
                    param.add(WorkerEditActivity.this.workerCodes);
                    param.add(WorkerEditActivity.this.lockTimeValue + "," + WorkerEditActivity.this.orderLimitValue + "," + WorkerEditActivity.this.baechaInput);
                    new Parser().execute(new List[] { param });
                    break;
                default:
                    break;
            }
        }
    };
    public final AdapterView.OnItemSelectedListener lockTimeSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Maps spinner position to server value, and this table must stay the exact inverse of the
        // one in loadData, e.g. position 4 and "20". A position above 14 leaves the previous value
        // in place.
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            switch (i) {
                case 0:
                    WorkerEditActivity.this.lockTimeValue = "0";
                    break;
                case 1:
                    WorkerEditActivity.this.lockTimeValue = "3";
                    break;
                case 2:
                    WorkerEditActivity.this.lockTimeValue = "6";
                    break;
                case 3:
                    WorkerEditActivity.this.lockTimeValue = "10";
                    break;
                case 4:
                    WorkerEditActivity.this.lockTimeValue = "20";
                    break;
                case 5:
                    WorkerEditActivity.this.lockTimeValue = "30";
                    break;
                case 6:
                    WorkerEditActivity.this.lockTimeValue = "40";
                    break;
                case 7:
                    WorkerEditActivity.this.lockTimeValue = "50";
                    break;
                case 8:
                    WorkerEditActivity.this.lockTimeValue = "60";
                    break;
                case 9:
                    WorkerEditActivity.this.lockTimeValue = "70";
                    break;
                case 10:
                    WorkerEditActivity.this.lockTimeValue = "80";
                    break;
                case 11:
                    WorkerEditActivity.this.lockTimeValue = "90";
                    break;
                case 12:
                    WorkerEditActivity.this.lockTimeValue = "100";
                    break;
                case 13:
                    WorkerEditActivity.this.lockTimeValue = "300";
                    break;
                case 14:
                    WorkerEditActivity.this.lockTimeValue = "600";
                    break;

            }

            lockTimeSpinner.setSelection(i);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {}
    };
    public final AdapterView.OnItemSelectedListener orderLimitSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Uses the selected entry's text as the value, so the spinner entries must be exactly
            // the strings the server expects, such as "10".
            WorkerEditActivity.this.orderLimitValue = WorkerEditActivity.this.orderLimitSpinner.getSelectedItem().toString();
            WorkerEditActivity.this.orderLimitSpinner.setSelection(i);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    public class Parser extends AsyncTask<List<String>, Void, Void> {
        public final int mode;
        public String[] result;

        /**
         * One-element array that the manager call writes its status into; 1 means success.
         */
        public final int[] status = new int[1];

        public Parser() {
            this.mode = 1;
        }

        @Override
        public Void doInBackground(List<String>... params) {
            try {
                List param = params[0];
                switch (mode) {
                    case 1:
                        result = Maneger.getInstance().changeWksInfo(this.status, (String) param.get(0), (String) param.get(1));
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // A failure is only logged and the task is not cancelled. onPostExecute still
                // runs, and unless the call set status first it stays 0, so Data.serverMessage is
                // shown.
                Log.d("WorkerEditActivity", e.toString());
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            Intent intent;
            if (WorkerEditActivity.this.indicator != null && WorkerEditActivity.this.indicator.showing) {
                WorkerEditActivity.this.indicator.hide();
            }

            if (!isCancelled()) {
                switch (mode) {
                    case 1:
                        // On success the first reply entry becomes the message. Both alerts use
                        // startActivity, so no result returns and the screen stays open after
                        // saving.
                        if (status[0] == 1) {
                            intent = new Intent(WorkerEditActivity.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", this.result[0]);
                            WorkerEditActivity.this.startActivity(intent);
                        } else {
                            intent = new Intent(WorkerEditActivity.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            WorkerEditActivity.this.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (!isCancelled()) {
                WorkerEditActivity.this.indicator.show();
            }
        }
    }

    @Override
    public void initViews() {
        initActivity(this, R.layout.worker_edit);
        // The intent must carry a serializable list of Worker under "workers", because loadData
        // calls size() on it.
        this.workers = (ArrayList) this.intent.getSerializableExtra("workers");
        this.lockTime = this.intent.getStringExtra("locktime");
        this.orderLimit = this.intent.getStringExtra("cntOrderLimit");
        this.baechaAble = this.intent.getStringExtra("cntBaechaAble");
        this.lockTimeSpinner = (Spinner) findViewById(R.id.spin_locktime);
        this.orderLimitSpinner = (Spinner) findViewById(R.id.spin_bet);
        this.baechaEdit = (EditText) findViewById(R.id.edit_baecha);
        this.lockTimeSpinner.setOnItemSelectedListener(this.lockTimeSelectedListener);
        this.orderLimitSpinner.setOnItemSelectedListener(this.orderLimitSelectedListener);
        this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
        this.saveButton = ((Button) findViewById(R.id.btn_save));
        this.cancelButton.setOnClickListener(this.buttonClickListener);
        this.saveButton.setOnClickListener(this.buttonClickListener);
    }

    @Override
    public void loadData() {
        // Joins the codes with commas and no trailing one, e.g. codes A, B and C give "A,B,C". It
        // appends to the current field value, which starts empty.
        for (int i = 0; i < this.workers.size(); i++) {
            this.workerCodes += ((Worker) this.workers.get(i)).code;
            if (i < this.workers.size() - 1)
                this.workerCodes = workerCodes + ",";
        }

        // Reverse of lockTimeSelectedListener: each known value selects its position, and an
        // unknown or missing value leaves the spinner at its default selection.
        if ("0".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(0);
        } else if ("3".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(1);
        } else if ("6".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(2);
        } else if ("10".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(3);
        } else if ("20".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(4);
        } else if ("30".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(5);
        } else if ("40".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(6);
        } else if ("50".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(7);
        } else if ("60".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(8);
        } else if ("70".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(9);
        } else if ("80".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(10);
        } else if ("90".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(11);
        } else if ("100".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(12);
        } else if ("300".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(13);
        } else if ("600".equals(this.lockTime)) {
            this.lockTimeSpinner.setSelection(14);
        }

        // The values "0" and "10" to "50" in steps of 5 select positions 0 to 9, so the spinner's
        // entries must be in that order, because orderLimitSelectedListener reads the selected
        // text back as the value.
        if ("0".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(0);
        } else if ("10".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(1);
        } else if ("15".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(2);
        } else if ("20".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(3);
        } else if ("25".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(4);
        } else if ("30".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(5);
        } else if ("35".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(6);
        } else if ("40".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(7);
        } else if ("45".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(8);
        } else if ("50".equals(this.orderLimit)) {
            this.orderLimitSpinner.setSelection(9);
        }

        // The count is prefilled from the intent and sent exactly as typed when saving.
        this.baechaEdit.setText(this.baechaAble);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
