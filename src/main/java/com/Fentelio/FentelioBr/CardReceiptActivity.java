/*
 * Card receipt screen. loadData fetches receipt details for the current order on a background task
 * and fills the labelled TextViews. The send button redraws those same texts into a 330×450 JPEG
 * and offers it through a share chooser, with the entered phone number as the recipient. The phone
 * field is prefilled from UserData's order detail and can be edited. Server messages and errors
 * appear in AlertActivity. onActivityResult closes this screen only when an alert started for
 * result with request 1 returns RESULT_OK.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CardReceiptActivity extends BaseActivity{
    /**
     * Assigned in initViews and read by loadData and sendListener, so initViews must run first.
     */
    public EditText phoneInput;    // 고객 전화번호 에딧텍스트

    // 닫기 버튼 클릭 리스너
    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View View) {
            int viewID = View.getId();

            if(viewID == R.id.receiptCloseButton) {    // 닫기 버튼
                finish();
            }
        }
    };

    // 전송 버튼 클릭 리스너
    public final View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View View) {
            int viewID = View.getId();

            if(viewID == R.id.sendButton) { // 전송 버튼
                String phone = phoneInput.getText().toString();
                // An empty number stops the send and shows an alert. That alert is not started for
                // a result, so this screen stays open.
                if(Util.isEmpty(phone)){    // 전화번호가 없으면
                    Intent newIntent = new Intent(currentActivity, AlertActivity.class);
                    newIntent.putExtra("requestCode", 1);
                    newIntent.putExtra("message", "고객전화번호를 입력하세요.");
                    startActivity(newIntent);

                    return;
                }

                // The "sms_body" and "address" extras carry the greeting text and the recipient
                // number alongside the shared image.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra("sms_body", "이용해 주셔서 감사합니다.\n좋은하루 되세요 ^^");
                intent.putExtra("address", phone);

                // 전송할 비트맵 생성
                Bitmap bitmapResult = Bitmap.createBitmap(330, 450, Bitmap.Config.ARGB_8888);
                Canvas bmpCanvas = new Canvas(bitmapResult);
                Paint paint = new Paint();
                Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setColor(Color.WHITE);    // 배경색을 하얀색으로 세팅
                // A new bitmap is transparent and JPEG has no alpha channel, so the white fill
                // gives the receipt a solid background.
                bmpCanvas.drawRect(0, 0, 330, 450, paint);

                // 글자 세팅 후 화면에 그린다.
                txtPaint.setColor(Color.BLACK);
                txtPaint.setStyle(Paint.Style.FILL);
                txtPaint.setTextSize(17);
                // Values are copied from the TextViews that Parser filled, so each carries the ":
                // " prefix set there.
                bmpCanvas.drawText(((TextView)findViewById(R.id.titleText)).getText().toString(), 80, 22, txtPaint);
                txtPaint.setTextSize(17);

                bmpCanvas.drawText("가맹점명", 5, 67, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.merchantNameText)).getText().toString(), 90, 67, txtPaint);
                bmpCanvas.drawText("대표자명", 5, 89, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.ceoText)).getText().toString(), 90, 89, txtPaint);
                bmpCanvas.drawText("사업자번호", 5, 111, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.saupZText)).getText().toString(), 90, 111, txtPaint);
                bmpCanvas.drawText("주소", 5, 133, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.addrText1)).getText().toString(), 90, 133, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.addrText2)).getText().toString(), 90, 155, txtPaint);

                bmpCanvas.drawLine(5, 177, 320, 177, txtPaint);
                bmpCanvas.drawText("거래일시", 5, 199, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.orderDateText)).getText().toString(), 90, 199, txtPaint);
                bmpCanvas.drawText("카드번호", 5, 221, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.cardNoText)).getText().toString(), 90, 221, txtPaint);
                bmpCanvas.drawText("승인번호", 5, 243, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.approvalNoText)).getText().toString(), 90, 243, txtPaint);
                bmpCanvas.drawText("일련번호", 5, 265, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.tradeNoText)).getText().toString(), 90, 265, txtPaint);
                bmpCanvas.drawText("카드종류", 5, 287, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.cardTypeText)).getText().toString(), 90, 287, txtPaint);
                bmpCanvas.drawText("매입처", 5, 309, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.purchaseTypeText)).getText().toString(), 90, 309, txtPaint);

                bmpCanvas.drawLine(5, 331, 320, 331, txtPaint);
                bmpCanvas.drawText("공급가액", 5, 353, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.supplyPriceText)).getText().toString(), 90, 353, txtPaint);
                bmpCanvas.drawText("부가세", 5, 375, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.taxText)).getText().toString(), 90, 375, txtPaint);
                bmpCanvas.drawText("봉사료", 5, 397, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.tipsText)).getText().toString(), 90, 397, txtPaint);
                bmpCanvas.drawText("합계금액", 5, 419, txtPaint);
                bmpCanvas.drawText(((TextView)findViewById(R.id.totalPriceText)).getText().toString(), 90, 419, txtPaint);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Uri uri = null;
                try {
                    // A timestamped name in the app cache directory; the FileProvider authority
                    // below must match the provider declared for this app, with paths covering the
                    // cache directory.
                    File temp = File.createTempFile("tmp_" + System.currentTimeMillis(), ".jpg", getCacheDir());

                    FileOutputStream fos = new FileOutputStream(temp);
                    bitmapResult.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    uri = FileProvider.getUriForFile(CardReceiptActivity.this, "com.Fentelio.FentelioBr.fileprovider", temp);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // uri stays null only when an IOException was caught above.
                if (uri == null) {  // 전송할 이미지 생성 실패
                    Toast.makeText(currentActivity, "영수증 처리 작업에 실패하였습니다. 다시 시도해 주십시오", Toast.LENGTH_LONG).show();
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // resolveActivity returns null when no installed app accepts this send intent; a
                // toast is shown instead of the chooser.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.label_share)));
                } else {
                    Toast.makeText(currentActivity, "전송 할 수 있는 앱이 없습니다.", Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    @Override
    public void initViews(){
        this.initActivity(this, R.layout.activity_card_receipt);    // 기본 설정

        Button closeBtn = findViewById(R.id.receiptCloseButton);   // 닫기 버튼
        closeBtn.setOnClickListener(this.closeListener);

        Button sendBtn = findViewById(R.id.sendButton); // 전송 버튼
        sendBtn.setOnClickListener(this.sendListener);

        this.phoneInput = findViewById(R.id.phoneInput);    // 고객 전화번호
    }

    @Override
    public void loadData() {
        // UserData's orderDetail must already be set, because both the phone prefill and the order
        // number sent to the server come from it.
        this.phoneInput.setText(UserData.getInstance().orderDetail.phoneNumber);
        // 영수증 가져온다.
        ArrayList<String> params = new ArrayList<>();
        params.add(UserData.getInstance().orderDetail.orderNo);

        // The list arrives in doInBackground as params[0]; with type 2 only its first element, the
        // order number, is read.
        new Parser().execute(params);
    }

    // 액티비티 결과 콜백
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();	// 액티비티 종료
            }
        }
    }

    // 파싱 클래스
    public class Parser extends AsyncTask<List<String>, Void, Void> {
        /**
         * Selects both the request and the result handling. With 2, doInBackground calls
         * CardDetail and onPostExecute fills the receipt fields.
         */
        public final int type = 2;    // 타입 세팅
        /**
         * A one-element array so the Maneger call can write a status back; 1 means success.
         */
        public final int[] resultCode = new int[1];
        /**
         * For type 2, indexes 0–14 are read in order: merchant, CEO, business number, two address
         * lines, date, card number, approval number, serial number, card type, acquirer, supply
         * price, tax, tips and total.
         */
        public String[] result;
        public String errorMessage;

        @Override
        public Void doInBackground(List<String>... params) {
            try {
                List<String> firstParams = params[0];

                switch (this.type) {
                    case 1:
                        this.result = Maneger.getInstance().CardReceipt(this.resultCode, firstParams.get(0), firstParams.get(1));
                        break;
                    case 2:
                        this.result = Maneger.getInstance().CardDetail(this.resultCode, firstParams.get(0));
                        break;
                }
            } catch (Exception e) {
                // The exception text is kept, and cancel(true) makes AsyncTask call onCancelled
                // instead of onPostExecute once this method returns.
                this.errorMessage = e.toString();
                cancel(true);
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            // The progress indicator is shown unless the task was cancelled before starting.
            if(!isCancelled())
                indicator.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The indicator is hidden only if it exists and is showing.
            if(indicator != null && indicator.showing)
                indicator.hide();

            if(!isCancelled()) {
                switch(this.type) {
                    case 1:
                        // Success starts the alert for result with request 1, so a RESULT_OK from
                        // it closes this screen in onActivityResult. The failure alert below does
                        // not report back.
                        if (this.resultCode[0] == 1) {   // 요청 성공
                            Intent newIntent2 = new Intent(currentActivity, AlertActivity.class);
                            newIntent2.putExtra("requestCode", 1);
                            newIntent2.putExtra("message", Data.serverMessage);
                            startActivityForResult(newIntent2, 1);   // 알림 창의 결과를 기다린다.
                        }
                        else {  // 요청 실패
                            Intent newIntent = new Intent(currentActivity, AlertActivity.class);
                            newIntent.putExtra("requestCode", 1);
                            newIntent.putExtra("message", Data.serverMessage);
                            startActivity(newIntent);
                        }
                        break;
                    case 2:
                        // result must hold at least 15 entries. Each value gets a ": " prefix, and
                        // the title shows the card type followed by the credit-approval suffix.
                        if(this.resultCode[0] == 1) {   // 요청 성공
                            ((TextView)findViewById(R.id.merchantNameText)).setText(": " + this.result[0]);     // 가맹점명
                            ((TextView)findViewById(R.id.ceoText)).setText(": " + this.result[1]);              // 대표자 명
                            ((TextView)findViewById(R.id.saupZText)).setText(": " + this.result[2]);            // 사업자 번호
                            ((TextView)findViewById(R.id.addrText1)).setText(": " + this.result[3]);            // 주소1
                            ((TextView)findViewById(R.id.addrText2)).setText(": " + this.result[4]);            // 주소2
                            ((TextView)findViewById(R.id.orderDateText)).setText(": " + this.result[5]);        // 결제일
                            ((TextView)findViewById(R.id.cardNoText)).setText(": " + this.result[6]);           // 카드번호
                            ((TextView)findViewById(R.id.approvalNoText)).setText(": " + this.result[7]);       // 승인번호
                            ((TextView)findViewById(R.id.tradeNoText)).setText(": " + this.result[8]);          // 일련번호
                            ((TextView)findViewById(R.id.cardTypeText)).setText(": " + this.result[9] + "/신용승인");   // 카드종류
                            ((TextView)findViewById(R.id.titleText)).setText(this.result[9] + "(신용승인)");     // 타이틀 텍스트
                            ((TextView)findViewById(R.id.purchaseTypeText)).setText(": " + this.result[10]);    // 매입처
                            ((TextView)findViewById(R.id.supplyPriceText)).setText(": " + this.result[11]);     // 공급가액
                            ((TextView)findViewById(R.id.taxText)).setText(": " + this.result[12]);             // 부가세
                            ((TextView)findViewById(R.id.tipsText)).setText(": " + this.result[13]);            // 팁
                            ((TextView)findViewById(R.id.totalPriceText)).setText(": " + this.result[14]);      // 총 합
                        }
                        else {  // 요청 실패
                            // The shared Data.serverMessage is shown whenever the status is
                            // anything but 1.
                            Intent newIntent = new Intent(currentActivity, AlertActivity.class);
                            newIntent.putExtra("requestCode", 1);
                            newIntent.putExtra("message", Data.serverMessage);
                            startActivity(newIntent);
                        }
                        break;
                }
            }
            else {
                Intent newIntent = new Intent(currentActivity, AlertActivity.class);
                newIntent.putExtra("requestCode", 1);
                newIntent.putExtra("message", this.errorMessage);
                startActivity(newIntent);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if(indicator != null && indicator.showing)
                indicator.hide();

            // The same network-error string resource is shown whatever the cause of cancellation.
            Intent newIntent = new Intent(currentActivity, AlertActivity.class);
            newIntent.putExtra("requestCode", 1);
            newIntent.putExtra("message", currentActivity.getText(R.string.check_network_abnormal));
            startActivity(newIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without sending anything.
        this.finish();
    }
}
