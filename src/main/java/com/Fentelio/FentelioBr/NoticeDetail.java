/*
 * Shows the detail of one notice or board post chosen by the launching intent. loadData reads the
 * extras seq, type and NOTICE_BD_TYPE_CD, picks a request mode and starts a Parser task with them.
 * Parser shows the indicator, calls Maneger on a background thread to fill result and resultCode,
 * then writes the title and HTML content into the layout's TextViews. If the status is not
 * success, it opens AlertActivity with Data.serverMessage instead. If the request throws, the task
 * is cancelled and onCancelled hides the indicator and opens AlertActivity with the network error
 * text.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetail extends BaseActivity {
    @Override //BaseActivity
    public final void initViews() {
        initActivity(this, R.layout.activity_notice_detail);
        showBackButton();

        setTitleText("\uc0c1\uc138 \ubcf4\uae30");
    }

    //액티비티의 데이터를 초기화해야 할때 호출하는 메소드.
    @Override //BaseActivity
    public final void loadData() {
        // seq identifies the post, and NOTICE_BD_TYPE_CD falls back to 1 when the extra is absent.
        String seq = intent.getStringExtra("seq");
        String type = intent.getStringExtra("type");
        int NOTICE_BD_TYPE_CD = intent.getIntExtra("NOTICE_BD_TYPE_CD", 1);
        List<String> boardData = new ArrayList();

        // The type "other" with board code 1 uses mode 2, and any other code uses mode 3. Every
        // other type value takes the else branch and uses mode 1 with only the seq.
        if (!Util.isEmpty(type) && type.equals("other")) {
            //if "other" type invoked
            boardData.add(seq);
            // The board code is stored as text, so 5 becomes "5"; mode 3 passes it on as
            // boardData.get(1).
            boardData.add(NOTICE_BD_TYPE_CD + "");

            if (NOTICE_BD_TYPE_CD == 1)
                new Parser(2).execute(boardData);
            else
                //그 이외의 게시판 타입의 default mode
                new Parser(3).execute(boardData);
        } else {
            boardData.add(seq);
            new Parser(1).execute(boardData);
        }
    }

    public class Parser extends AsyncTask<List<String>, Object, Void> {
        public String[] result;
        public String errorMessage;
        /**
         * A one-element array is handed to each Maneger call, and onPostExecute reads slot 0,
         * treating 1 as success and anything else as a server-side failure.
         */
        public final int[] resultCode = new int[1];
        /**
         * The mode is 1 for a notice, 2 for board type 1 and 3 for other board types, and it
         * selects both the request and how result is rendered.
         */
        public final int mode;

        //mode가 어떤 정보를 요청하는 것인지.
        public Parser(int mode) {
            this.mode = mode;
        }

        //일을 시작하기 전 처리
        @Override //AsyncTask
        public final void onPreExecute() {
            // The indicator is shown only while the task is still live, so a task cancelled before
            // it starts leaves no spinner behind.
            if (!isCancelled())
                indicator.show();
        }

        //일을 수행
        @Override //AsyncTask
        public final Void doInBackground(List[] params) {
            try {
                final List<String> boardData = params[0];
                final int[] resultCode = this.resultCode;
                // A mode outside 1 to 3 leaves result null and makes no request.
                switch (mode) {
                    case 1:
                        result = Maneger.getInstance().NoticeDetail(resultCode, boardData.get(0));
                        break;
                    case 2:
                        result = Maneger.getInstance().BoardDetail(resultCode, boardData.get(0));
                        break;
                    case 3:
                        result = Maneger.getInstance().BoardDetail(resultCode, boardData.get(0), boardData.get(1));
                        break;

                }
            } catch (Exception e) {
                errorMessage = e.toString();
                this.cancel(true);
            }
            return null;
        }

        //일을 성공적으로 완료했을때.
        @Override //AsyncTask
        public final void onPostExecute(Void object) {
            super.onPostExecute(object);
            // The indicator is checked for null and for showing before it is hidden, so a missing
            // or already hidden indicator is left alone.
            Indicator indicator = NoticeDetail.this.indicator;
            if (indicator != null && indicator.showing)
                indicator.hide(); //progress bar cancel

            if (!isCancelled()) {
                final int[] resultCode = this.resultCode;
                switch (mode) {
                    case 1:
                        // In mode 1, result[0] holds the content and result[1] holds the title.
                        if (resultCode[0] == 1) {
                            TextView contentView = (TextView) findViewById(R.id.tvContent);
                            TextView titleView = (TextView) findViewById(R.id.tvTitle);

                            // Raw newlines are turned into <br> because Html.fromHtml treats plain
                            // line breaks as whitespace, so "a\nb" would render on one line.
                            String cont = result[0].replace("\n", "<br>");
                            String title = result[1];

                            titleView.setText(Util.orDefault(title, ""));

                            SpannableString spannableString;
                            spannableString = new SpannableString(Html.fromHtml(cont));
                            spannableString.toString();

                            // Linkify turns web addresses, emails and phone numbers into spans.
                            // Without the LinkMovementMethod set next, taps on those spans would
                            // not open them.
                            Linkify.addLinks(spannableString, Linkify.ALL);
                            contentView.setText(spannableString);
                            contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // A failure status shows the message stored in Data.serverMessage,
                            // with requestCode 1.
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (resultCode[0] == 1) {
                            ((TextView) findViewById(R.id.tvContent)).setText(Html.fromHtml(result[0].replace("\n", "<br>")));
                            ((TextView) findViewById(R.id.tvTitle)).setText(result[1]);
                        } else {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        // Mode 3 reverses the order, with result[0] as the title and result[1] as
                        // the content, and it also sets the title label.
                        if (resultCode[0] == 1) {
                            ((TextView) findViewById(R.id.tvTitleLabel)).setText("\uc81c\ubaa9");
                            ((TextView) findViewById(R.id.tvTitle)).setText(result[0]);
                            ((TextView) findViewById(R.id.tvContent)).setText(Html.fromHtml(result[1].replace("\n", "<br>")));
                        } else {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                // This branch shows the recorded exception text instead of a server message.
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        }

        //일을 취소
        @Override //AsyncTask
        public final void onCancelled() {
            super.onCancelled();

            // The same indicator guard as in onPostExecute applies, and the user then sees the
            // generic networkError string instead of the exception text.
            Indicator indicator = NoticeDetail.this.indicator;
            if (indicator != null && indicator.showing)
                indicator.hide();
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", (currentActivity.getText(R.string.networkError)));
            startActivity(intent);
        }

    }

    @Override
    final public void onBackPressed() {
        // Back simply closes this screen without returning a result.
        this.finish();
    }
}
