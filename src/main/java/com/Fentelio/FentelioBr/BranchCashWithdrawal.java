/*
 * Runs a branch cash withdrawal screen. The screen loads the account's balance and limits, asks
 * the user to finish a code-based authentication, then sends a withdrawal request. Every server
 * call goes through the inner Parser task, whose operation code picks the call: 0 requests an auth
 * code, 1 confirms it, 2 loads bank info at startup, and 3 submits the withdrawal. Results come
 * back through Parser.onPostExecute and are kept in the activity's fields. The amount watcher and
 * the submit checks read limits that only operation 2 fills in. Submission is refused until
 * operation 1 has succeeded and set bAuthStatus.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.text.DateFormat;
import java.util.List;

public class BranchCashWithdrawal extends AppCompatActivity implements View.OnClickListener
{
    public Indicator progressIndicator = null;

    public TextView dateText, accountNumberText, accountTypeText, accountHolderText, totalAmountText, availableAmountText, dailyLimitText, weeklyLimitText, perTimeLimitText, dailyUsedText, monthlyUsedText;
    public EditText amountInput, authCodeInput, memoInput;
    public Button confirmAuthButton, submitAuthButton, submitButton, closeButton;
    public LinearLayout authLayout;
    public TextView timerText;
    /**
     * Created only after a successful auth-code request and cancelled once confirmation succeeds,
     * so it stays null if no code was ever requested.
     */
    public CountDownTimer authTimer;
    /**
     * Token from a successful operation 0, sent back with the typed code in operation 1;
     * confirmation is refused while it is empty.
     */
    public String authToken;
    public String bankCode;
    public String bankAccountNo, bankAccountCertify, bankAccountName;
    /**
     * Set only by a successful operation 1, this flag gates both a new code request and the
     * withdrawal submit.
     */
    public boolean bAuthStatus = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.branch_cash_withdrawal_dialog);

        progressIndicator = new Indicator(this);

        dateText = findViewById(R.id.dateText);
        accountNumberText = findViewById(R.id.accountNumberText);
        accountTypeText = findViewById(R.id.accountTypeText);
        accountHolderText = findViewById(R.id.accountHolderText);
        totalAmountText = findViewById(R.id.totalAmountText);
        availableAmountText = findViewById(R.id.availableAmountText);
        amountInput = findViewById(R.id.amountInput);
        dailyLimitText = findViewById(R.id.dailyLimitText);
        weeklyLimitText = findViewById(R.id.weeklyLimitText);
        perTimeLimitText = findViewById(R.id.perTimeLimitText);
        dailyUsedText = findViewById(R.id.dailyUsedText);
        monthlyUsedText = findViewById(R.id.monthlyUsedText);
        authCodeInput = findViewById(R.id.authCodeInput);
        memoInput = findViewById(R.id.memoInput);
        confirmAuthButton = findViewById(R.id.confirmAuthButton);
        submitAuthButton = findViewById(R.id.submitAuthButton);
        submitButton = findViewById(R.id.submitButton);
        closeButton = findViewById(R.id.closeButton);

        confirmAuthButton.setOnClickListener(this);
        submitAuthButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        authLayout = findViewById(R.id.authLayout);
        timerText = findViewById(R.id.timerText);

        // Clamps the typed amount to the smallest of the four limits and re-formats it with
        // thousands separators on every edit.
        amountInput.addTextChangedListener(new TextWatcher() {
            // Holds the last comma-free text handled, which stops the setText call below from
            // re-entering this method without end.
            private String lastInput = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Separators are stripped so that the formatted text written back compares equal
                // to the raw digits it came from.
                String input = s.toString().replaceAll(",", "");

                // After setText writes the formatted value, this callback fires again with the
                // same digits and returns here, ending the loop. When the value was clamped, one
                // more pass runs with the clamped digits first.
                if (input.equals(lastInput)) return;

                lastInput = input;

                // 숫자 판별
                int amount = Util.parseIntSafe(input);
                String warn = input;

                // The limits are the per-transaction, daily and monthly remaining amounts and the
                // available balance, all set by operation 2; an amount equal to a limit is
                // accepted.
                if(amount > nTransPer || amount > nDayAvail || amount > nMonthAvail || amount > nAvailable)
                {
                    // The list order (per-transaction, day, month, balance) decides which alert
                    // text is shown, so the index checks below depend on it.
                    List <Integer> dataList = new ArrayList();

                    dataList.add(nTransPer);
                    dataList.add(nDayAvail);
                    dataList.add(nMonthAvail);
                    dataList.add(nAvailable);

                    // Example: per-transaction 1,000,000, day 500,000, month 3,000,000, balance
                    // 800,000 and input 600,000 give a minimum of 500,000 at index 1, so the
                    // day-limit alert is shown and the field becomes 500,000.
                    int nMin = Collections.min(dataList);
                    // indexOf returns the first match, so when two limits are equal, the earlier
                    // category in the list names the alert.
                    int nMinIndex = dataList.indexOf(nMin);

                    if(nMinIndex == 0)
                    {
                        warn = "" + nTransPer;

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "1회 잔여 출금가능 한도 초과\n출금요청 금액이 " + Util.formatThousands(warn) + "원으로 변경되었습니다.");
                        startActivity(intent);
                    }
                    else if(nMinIndex == 1)
                    {
                        warn = "" + nDayAvail;

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "1일 잔여 출금가능 한도 초과\n출금요청 금액이 " + Util.formatThousands(warn) + "원으로 변경되었습니다.");
                        startActivity(intent);
                    }
                    else if(nMinIndex == 2)
                    {
                        warn = "" + nMonthAvail;

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "월 잔여 출금가능 한도 초과\n출금요청 금액이 " + Util.formatThousands(warn) + "원으로 변경되었습니다.");
                        startActivity(intent);
                    }
                    else
                    {
                        warn = "" + nAvailable;

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "잔여 출금가능 한도 초과\n출금요청 금액이 " + Util.formatThousands(warn) + "원으로 변경되었습니다.");
                        startActivity(intent);
                    }
                }

                // warn still holds the typed digits unless a clamp replaced it with the limiting
                // value.
                String formatted = Util.formatThousands(warn);
                amountInput.setText(formatted);
                // The cursor is moved to the end because setText would otherwise leave it at the
                // start of the re-formatted text.
                amountInput.setSelection(amountInput.length());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Operation 2 loads account and limit data right away and ignores the list, so an empty
        // one is passed.
        List<Object> list = new ArrayList<Object>();
        Parser task = new Parser(2);
        task.execute(list);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // The try/catch covers the case where no code was requested and authTimer is still null.
        try { authTimer.cancel(); } catch(Exception e){}

        authTimer = null;
    }

    @Override
    public void onClick(View v)
    {
        int nId = v.getId();

        if(nId == R.id.submitAuthButton)
        {
            // After a successful confirmation, no new code is requested and an alert is shown
            // instead.
            if(bAuthStatus)
            {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "이미 인증 완료되었습니다.");
                startActivity(intent);
            }
            else
            {
                List<Object> list = new ArrayList<Object>();
                Parser task = new Parser(0);
                task.execute(list);
            }
        }
        else if(nId == R.id.confirmAuthButton)
        {
            String code = authCodeInput.getText().toString();

            // authToken is set only when a code request succeeds, so the code can't be confirmed
            // before requesting one.
            if(Util.isEmpty(authToken))
            {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "인증요청 후 진행해 주세요");
                startActivity(intent);

                return;
            }

            if(Util.isEmpty(code))
            {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "인증번호를 입력해주세요");
                startActivity(intent);
            }
            else
            {
                // The pattern allows digits only; an empty string would match it, but the empty
                // case is handled above.
                String pattern = "^[0-9]*$";

                if(!code.matches(pattern))
                {
                    Intent intent = new Intent(this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "숫자만 입력해 주세요.");
                    startActivity(intent);

                    return;
                }

                // The list order must match the argument order that doInBackground passes to
                // confirmAuth: token first, code second.
                List<Object> list = new ArrayList<Object>();
                list.add(authToken);
                list.add(code);

                Parser task = new Parser(1);
                task.execute(list);
            }
        }
        else if(nId == R.id.submitButton)
        {
            // The submit checks run in a fixed order: authentication, non-empty amount, amount
            // within the available balance, non-empty memo, then the 2000 minimum. Only the first
            // failing check is reported.
            if(!bAuthStatus)
            {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "인증 완료 후 진행해 주세요");
                startActivity(intent);
            }
            else
            {
                if(Util.isEmpty(amountInput.getText().toString()))
                {
                    Intent intent = new Intent(this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "출금 금액을 입력해 주세요");
                    startActivity(intent);
                }
                else
                {
                    // The amount field holds comma-formatted text from the watcher, so the commas
                    // are removed before parsing.
                    nAmount = Util.parseIntSafe(amountInput.getText().toString().replaceAll(",", ""));
                    String strMemo = memoInput.getText().toString();

                    // Only the available balance is checked again here; the per-transaction, daily
                    // and monthly limits are applied only by the text watcher's clamp.
                    if(nAmount > nAvailable)
                    {
                        Intent intent = new Intent(this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "출금가능금액보다 큰 금액을 입력하실 수 없습니다.");
                        startActivity(intent);
                    }
                    else
                    {
                        if(Util.isEmpty(strMemo))
                        {
                            Intent intent = new Intent(this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "출금 메모를 입력해 주세요");
                            startActivity(intent);
                        }
                        else
                        {
                            if(nAmount < 2000)
                            {
                                Intent intent = new Intent(this, AlertActivity.class);
                                intent.putExtra("requestCode", 1);
                                intent.putExtra("message", "최소 2000원 이상부터 출금 가능합니다.");
                                startActivity(intent);
                            }
                            else
                            {
                                // The element order must match the string arguments that
                                // doInBackground passes to PutBankSendMoney: amount, bank code,
                                // account number, holder name, memo.
                                List<Object> list = new ArrayList<Object>();

                                list.add("" + nAmount);
                                list.add(bankCode);
                                list.add(bankAccountNo);
                                list.add(bankAccountName);
                                list.add(strMemo);

                                Parser task = new Parser(3);
                                task.execute(list);
                            }
                        }
                    }
                }
            }
        }
        else if(nId == R.id.closeButton)
        {
            finish();
        }
    }

    /**
     * These are remaining limits parsed in operation 2. nTransPer caps a single request, nDayAvail
     * and nMonthAvail are also used for the remaining amounts shown after a successful withdrawal.
     */
    public int nTransPer, nDayAvail, nMonthAvail;
    public int nAmount;
    /**
     * Filled by operation 2; nAvailable is derived as nTotalAmount minus nRsvAmt and is the only
     * cap checked again on submit.
     */
    public int nTotalAmount, nRsvAmt, nAvailable, nDayLimit, nWeekAvail, nLimit, nDayUse, nMonthUse;

    // 화면 UI 업데이트
    public void updateViews()
    {
        String strDate;

        // The date uses the device's default locale format and is taken when the view refreshes,
        // not from server data.
        strDate = DateFormat.getDateInstance().format(new Date());

        dateText.setText(strDate);

        accountNumberText.setText(bankAccountNo);

        accountTypeText.setText(bankAccountCertify);

        accountHolderText.setText(bankAccountName);

        totalAmountText.setText(Util.formatWon("" + nTotalAmount));

        availableAmountText.setText(Util.formatWon("" + nAvailable));

        dailyLimitText.setText(Util.formatWon("" + nDayLimit));

        weeklyLimitText.setText(Util.formatWon("" + nWeekAvail));

        perTimeLimitText.setText(Util.formatWon("" + nLimit));

        dailyUsedText.setText(Util.formatWon("" + nDayUse));

        monthlyUsedText.setText(Util.formatWon("" + nMonthUse));
    }

    /**
     * Runs one server operation chosen by nOper in the background, then updates this activity on
     * the UI thread. Each instance is executed once.
     */
    public class Parser extends AsyncTask<List<Object>, Void, Void>
    {
        public String errMsg;
        /**
         * Server reply; the branches read element 1 as the payload, which Util.splitBoxLines
         * breaks into fields.
         */
        public String[] strResult;

        public final int nOper;
        /**
         * A one-element array acts as an out parameter that the Maneger call fills; a value of 1
         * is treated as success.
         */
        public final int[] nResult = new int[1];

        public Parser(int oper)
        {
            nOper = oper;
        }

        @Override
        public final void onPreExecute()
        {
            // The progress indicator is hidden in both onPostExecute and onCancelled, so every
            // started task clears it.
            if(!isCancelled())
            {
                progressIndicator.show();
            }
        }

        @Override
        public final Void doInBackground(List<Object>... param)
        {
            try
            {
                List<Object> data = param[0];

                // Each branch stores the reply in strResult. An unmatched code leaves it null, and
                // the nOper branches in onPostExecute are all skipped.
                if(nOper == 1)
                {
                    strResult = Maneger.getInstance().confirmAuth(nResult, (String)data.get(0), (String)data.get(1));
                }
                else if(nOper == 2)
                {
                    strResult = Maneger.getInstance().GetBankInfo(nResult);
                }
                else if(nOper == 3)
                {
                    strResult = Maneger.getInstance().PutBankSendMoney(nResult, (String)data.get(0), (String)data.get(1), (String)data.get(2), (String)data.get(3), (String)data.get(4));
                }
                else if(nOper == 0)
                {
                    strResult = Maneger.getInstance().requestAuth(nResult);
                }
            }
            catch(Exception e)
            {
                // Keeps the exception text; cancelling makes AsyncTask call onCancelled, which
                // shows a generic HTTP error message.
                errMsg = e.toString();

                this.cancel(true);
            }

            return null;
        }

        @Override
        public final void onCancelled()
        {
            super.onCancelled();

            // The indicator is checked before hiding because an early cancel may mean it was never
            // shown.
            if (progressIndicator != null && progressIndicator.showing)
            {
                progressIndicator.hide();
            }

            Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", getApplicationContext().getText(R.string.err_http));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Void av)
        {
            super.onPostExecute(av);

            if (progressIndicator != null && progressIndicator.showing)
            {
                progressIndicator.hide();
            }

            // Each operation shows an alert through AlertActivity. On failure it shows
            // Data.serverMessage, which is treated as the server's explanation.
            if(!isCancelled())
            {
                if(nOper == 0)
                {
                    if(nResult[0] == 1)
                    {
                        // The first field of the reply payload is the auth token that operation 1
                        // sends back.
                        String[] strArray = Util.splitBoxLines(strResult[1]);

                        authToken = strArray[0];

                        // The request button stays disabled until the timer finishes, so a second
                        // code can't be requested during the 3-minute window.
                        submitAuthButton.setEnabled(false);

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "인증번호 요청 완료");
                        startActivity(intent);

                        timerText.setVisibility(View.VISIBLE);

                        // A 3-minute countdown ticks once a second to show the time left for
                        // entering the code.
                        authTimer = new CountDownTimer(3 * 60 * 1000, 1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {
                                // Example: 125,000 ms left gives 125 seconds, shown as 2 minutes
                                // and 5 seconds.
                                long seconds = millisUntilFinished / 1000;
                                long minutes = seconds / 60;
                                seconds = seconds % 60;

                                timerText.setText(minutes + "분 " + seconds + "초");
                            }

                            @Override
                            public void onFinish()
                            {
                                // When time runs out, the request button is re-enabled and the
                                // timer is hidden and reset. authToken keeps its old value.
                                submitAuthButton.setEnabled(true);
                                timerText.setVisibility(View.GONE);
                                timerText.setText("3분 0초");

                                Toast.makeText(BranchCashWithdrawal.this, "인증시간이 초과되었습니다. 재 요청 바랍니다.", Toast.LENGTH_LONG).show();
                            }
                        }.start();

                        authCodeInput.requestFocus();
                    }
                    else
                    {
                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivity(intent);
                    }
                }
                else if(nOper == 1)
                {
                    if(nResult[0] == 1)
                    {
                        // Setting this flag unlocks the submit button and blocks further code
                        // requests.
                        bAuthStatus = true;

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "인증 완료되었습니다.");
                        startActivity(intent);

                        // The whole cleanup is wrapped in a try/catch, so if cancel throws, the
                        // hide and focus steps after it are skipped silently.
                        try
                        {
                            authTimer.cancel();

                            timerText.setVisibility(View.GONE);
                            timerText.setText("3분 0초");

                            authLayout.setVisibility(View.GONE);

                            amountInput.requestFocus();
                        }
                        catch(Exception e){}
                    }
                    else
                    {
                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivity(intent);
                    }
                }
                else if(nOper == 2)
                {
                    if(nResult[0] == 1)
                    {
                        try
                        {
                            // Payload fields are read by position: 0 to 9 hold account data and
                            // amounts, and 14 to 20 hold limits. A short array throws and lands in
                            // the catch below.
                            String[] strArray = Util.splitBoxLines(strResult[1]);

                            bankCode = Util.orDefault(strArray[0], "");

                            bankAccountNo = Util.orDefault(strArray[1], "");

                            bankAccountName = Util.orDefault(strArray[2], "");

                            // Amounts are parsed as doubles and truncated to int, so a value with
                            // a fraction such as "1500.75" becomes 1500.
                            nTotalAmount = (int)Double.parseDouble(Util.orDefault(strArray[3], "0"));

                            nRsvAmt = (int)Double.parseDouble(Util.orDefault(strArray[4], "0"));

                            nDayLimit = (int)Double.parseDouble(Util.orDefault(strArray[5], "0"));

                            nDayUse = (int)Double.parseDouble(Util.orDefault(strArray[6], "0"));

                            nMonthUse = (int)Double.parseDouble(Util.orDefault(strArray[7], "0"));

                            bankAccountCertify = Util.orDefault(strArray[8], "");

                            nWeekAvail = (int)Double.parseDouble(Util.orDefault(strArray[9], "0"));

                            // The available amount is the total minus the reserved amount, for
                            // example 1,200,000 minus 200,000 gives 1,000,000.
                            nAvailable = nTotalAmount - nRsvAmt;

                            // Missing or unparsable limit fields fall back to the fixed values
                            // given here.
                            nTransPer = Util.parseIntOrFallback(strArray[14], "9999999");

                            nDayAvail = Util.parseIntOrFallback(strArray[15], "19999999");

                            nMonthAvail = Util.parseIntOrFallback(strArray[16], "59999999");

                            int tDayAvail = Util.parseIntOrFallback(strArray[17], "9999999");

                            int tWeekAvail = Util.parseIntOrFallback(strArray[18], "19999999");

                            int tMonthAvail = Util.parseIntOrFallback(strArray[19], "59999999");

                            nLimit = (int)Double.parseDouble(Util.orDefault(strArray[20], "0"));

                            // Adding 1 before the integer division rounds a value one below a
                            // round figure up to it: 2,999,999 gives 3,000,000 / 10000 = 300 for
                            // the hint text.
                            tDayAvail = (tDayAvail + 1) / 10000;
                            tWeekAvail = (tWeekAvail + 1) / 10000;
                            tMonthAvail = (tMonthAvail + 1) / 10000;

                            String strLimit1 = "1회 " + tDayAvail + "만원, ";
                            String strLimit2 = "1일 " + tWeekAvail + "만원, ";
                            String strLimit3 = "매월 " + tMonthAvail + "만원";

                            amountInput.setHint("※출금한도(미만) - " + strLimit1 + strLimit2 + strLimit3);

                            // Labels are filled only after every field parses, so a parse failure
                            // leaves the old text and closes the screen.
                            updateViews();
                        }
                        catch(Exception e)
                        {
                            Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "데이터 수신 오류 발생");
                            startActivity(intent);

                            // The screen closes when bank data can't be parsed, since every later
                            // check depends on these fields.
                            finish();
                        }
                    }
                    else
                    {
                        // On failure, the server message is trimmed before it is shown, and the
                        // screen closes.
                        String strErrMsg = Data.serverMessage;

                        try
                        {
                            // For messages with this marker, the text is cut after its first
                            // sentence ending, then only the part after the '│' separator is kept
                            // if present.
                            if(!Util.isEmpty(Data.serverMessage) && Data.serverMessage.contains("등록된"))
                            {
                                strErrMsg = Data.serverMessage.split("아닙니다.")[0] + " 아닙니다.";

                                // Splitting on '│' keeps the second segment when there is one; a
                                // message without the separator is shown whole.
                                String[] parts = strErrMsg.split("│");

                                if(parts.length > 1)
                                {
                                    strErrMsg = parts[1];
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            strErrMsg = "오류가 발생했습니다. 다음에 이용해주세요.";
                        }

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", strErrMsg);
                        startActivity(intent);

                        finish();
                    }
                }
                else if(nOper == 3)
                {
                    if(nResult[0] == 1)
                    {
                        // Remaining limits are computed locally from the values loaded at startup,
                        // for example day 500,000 minus 200,000 sent shows 300,000.
                        int nTGap = nDayAvail - nAmount;
                        int nMGap = nMonthAvail - nAmount;

                        String strGap1 = Util.formatThousands("" + nTGap) + "원";
                        String strGap2 = Util.formatThousands("" + nMGap) + "원";

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "출금 요청 완료되었습니다." + "\n1일 잔여 출금한도 : " + strGap1 + "\n월 잔여 출금한도 : " + strGap2);
                        startActivity(intent);

                        finish();
                    }
                    else
                    {
                        String strErrMsg = Data.serverMessage;

                        // A known server message fragment is matched by substring and replaced
                        // with a fixed message. Checks run in order, so the first fragment found
                        // wins.
                        if(Data.serverMessage.contains("바르지 않은 입금은행"))
                        {
                            strErrMsg = "바르지 않은 입금은행 계좌번호입니다.";
                        }
                        else if(Data.serverMessage.contains("송금대상 은행계좌 값이"))
                        {
                            strErrMsg = "송금대상 은행계좌 값이 없습니다.(012)";
                        }
                        else if(Data.serverMessage.contains("이체은행"))
                        {
                            strErrMsg = "이체은행 예금주 값이 없습니다.";
                        }
                        else if(Data.serverMessage.contains("01시에는"))
                        {
                            strErrMsg = "23시 ~ 01시에는 송금요청을 할 수 없습니다.";
                        }
                        else if(Data.serverMessage.contains("송금대상 은행계좌번호가"))
                        {
                            strErrMsg = "송금대상 은행계좌번호가 잘못되었습니다.";
                        }
                        else if(Data.serverMessage.contains("송금대상 은행코드"))
                        {
                            strErrMsg = "송금대상 은행코드 값이 없습니다.";
                        }
                        else if(Data.serverMessage.contains("초과하였습니다"))
                        {
                            strErrMsg = "이체금액이 9,999,999을 초과하였습니다.";
                        }
                        else if(Data.serverMessage.contains("이상이어야합니다"))
                        {
                            strErrMsg = "이체금액은 1000원 이상이어야합니다.";
                        }
                        else if(Data.serverMessage.contains("부족합니다"))
                        {
                            strErrMsg = "지사 캐쉬가 부족합니다.";
                        }
                        else if(Data.serverMessage.contains("출금 한도"))
                        {
                            try
                            {
                                // Limit messages are cut after their first sentence ending and
                                // reduced to the text after '│'. The catch keeps the server
                                // message if splitting throws.
                                strErrMsg = Data.serverMessage.split("입니다.")[0] + " 입니다.";

                                String[] parts = strErrMsg.split("│");

                                if(parts.length > 1)
                                {
                                    strErrMsg = parts[1];
                                }
                            }
                            catch(Exception e){}
                        }
                        else if(Data.serverMessage.contains("마스터 사용자만"))
                        {
                            strErrMsg = "마스터 사용자만 출금요청할 수 있습니다.";
                        }
                        else
                        {
                            // Unmatched messages show the segment after the first '│' separator
                            // when there is one, or otherwise the full server text.
                            try
                            {
                                String[] parts = Data.serverMessage.split("│");

                                if(parts.length > 1)
                                {
                                    strErrMsg = parts[1];
                                }
                            }
                            catch(Exception e){}
                        }

                        Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", strErrMsg);
                        startActivity(intent);
                    }
                }
            }
            else
            {
                Intent intent = new Intent(BranchCashWithdrawal.this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errMsg);
                startActivity(intent);
            }
        }
    }
}
