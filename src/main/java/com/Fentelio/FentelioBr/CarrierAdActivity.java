/*
 * Captures two camera photos, stamps each with the capture time, and uploads them along with a
 * vehicle number for the worker described by the CarInfo passed in the launching Intent. Tapping
 * either image view starts the camera into a cache temp file. onActivityResult then downsamples
 * the photo, rotates it per EXIF, overlays the timestamp, rewrites the file and records its name
 * for that side. The register button validates both names and the number, then asks for
 * confirmation through AlertActivity. A confirmed result starts a chain of Parser tasks: mode 2
 * sends the front file over a raw socket, mode 3 sends the back file, and mode 1 saves the number
 * through Maneger. captureSide, the two files and their names are state shared between the capture
 * request, its result and the upload tasks.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.CarInfo;
import com.Fentelio.util.CLog;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles all of its clicks itself through onClick, and receives AlertActivity results in
 * onActivityResult under request codes 3 (confirm upload) and 100 (close with RESULT_OK).
 */
public class CarrierAdActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Records which slot the pending camera capture fills: 1 for front, 2 for back.
     * onActivityResult reads it to choose the file, view and name, so it must not change between
     * startCapture and the result.
     */
    public int captureSide = 1;
    /**
     * Holds the content URI of the latest capture file, which is given to the camera as its output
     * target and later to the media scanner.
     */
    public Uri photoUri;
    public File frontImageFile;
    public File backImageFile;

    /**
     * Each name is set to the file's bare name only after a successful capture, and is cleared
     * when a new capture starts or after that side is uploaded. Registration requires both names
     * to be non-empty.
     */
    public String frontImageName = null;
    public String backImageName = null;

    public CarInfo carInfo;
    public Button closeButton;

    public TextView toggleLabel;
    public ScrollView guideScrollView;

    public ImageView frontImageView;
    public ImageView backImageView;

    public Button registerButton;
    public EditText carNumberInput;
    public Indicator progressIndicator;
    /**
     * Holds the vehicle number with spaces removed, read when register is pressed and sent in the
     * mode 1 step.
     */
    public String carNumber;

    /**
     * Returns a new bitmap rotated by f degrees with filtering. createBitmap recomputes the
     * bounds, so a rotation of 90 or 270 swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float f) {
        Matrix matrix = new Matrix();
        matrix.postRotate(f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Creates a fresh temp JPEG in the cache dir for the chosen side and clears that side's stored
     * name, so an abandoned capture cannot be registered under an earlier name. It then launches
     * the camera with request code 1, writing to a FileProvider URI.
     */
    public final void startCapture(int captureSide) {
        this.captureSide = captureSide;

        CLog.logMemoryUsage();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTempFile inserts generated characters between the prefix and .jpg, so names
            // stay distinct even within the same millisecond.
            File file = File.createTempFile("tmp_" + System.currentTimeMillis(), ".jpg", getCacheDir());
            if (this.captureSide == 1) {
                frontImageFile = file;
                frontImageName = null;
            } else {
                this.backImageFile = file;
                backImageName = null;
            }

            if (file != null) {
                photoUri = FileProvider.getUriForFile(this, "com.Fentelio.FentelioBr.fileprovider", file);
                // Grants read and write on the URI to every activity that can handle the capture
                // intent, since the camera app writes the file from its own process.
                for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // "output" is the key of MediaStore.EXTRA_OUTPUT, so the full-size photo is
                // written into the temp file instead of coming back as a thumbnail.
                intent.putExtra("output", photoUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1);
            }
        } catch (IOException e) {
            // If the temp file cannot be created, the exception comes before the field
            // assignments, so the side keeps its previous file and name and only a toast is shown.
            Toast.makeText(this, "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 카메라 촬영을 통한 결과
                if (resultCode == RESULT_OK) {
                    // Picks the temp file for the side recorded by startCapture, which the camera
                    // has filled in place.
                    String path = (captureSide == 1) ? frontImageFile.getPath() : backImageFile.getPath();

                    // 이미지 표시 단위 크기 지정..
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The first decode pass reads only the dimensions, so no pixel memory is
                    // allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;

                    int sampleSize = 1;
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // For example, a 4000x3000 photo gives halves of 2000x1500. The loop doubles
                    // sampleSize to 2, 4 and then 8, and stops when 2000/8 = 250 and 1500/8 = 187
                    // fall below 300, so the decode comes out near 500x375. Images of 300 pixels
                    // or less on both sides stay at 1.
                    if(height > 300 || width > 300){
                        final int halfHeight = height / 2;
                        final int halfWidth = width / 2;
                        while ((halfHeight / sampleSize) >= 300 && (halfWidth / sampleSize) >= 300) {
                            sampleSize *= 2;
                        }
                    }
                    options.inSampleSize = sampleSize;

                    // The second pass decodes the pixels at 1/sampleSize scale in RGB_565.
                    Bitmap original = BitmapFactory.decodeFile(path, options);

                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(path);
                        // Rotates the pixels to match the EXIF orientation tag so the preview and
                        // the saved JPEG stand upright. A missing tag or any other orientation
                        // value leaves the bitmap unchanged.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                original = rotateBitmap(original, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                original = rotateBitmap(original, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                original = rotateBitmap(original, 270);
                                break;
                        }
                    } catch (IOException e) {
                        // An unreadable EXIF block is only logged, and the unrotated bitmap is
                        // used.
                        e.printStackTrace();
                    }
                    Date currentDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The device local time, with the space between date and time replaced by T,
                    // becomes the text stamped onto the image.
                    String date = simpleDateFormat.format(currentDate).toString().replace(" ", "T");

                    // Draws onto a new bitmap of the same size and config, so the stamp goes on a
                    // copy rather than the decoded original.
                    Bitmap newBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
                    // 생성한 비트맵을 지정한 Bitmap이미지에 이미지를 그린다.
                    Canvas canvas = new Canvas(newBitmap);
                    // 원본이미지를 그린다
                    canvas.drawBitmap(original, 0, 0, null);

                    Paint.FontMetrics mFontMetrics;
                    mFontMetrics = new Paint.FontMetrics();
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(120);// 글씨 크기 변경
                    paint.getFontMetrics(mFontMetrics);

                    // Draws a black backing box sized from the 120px font metrics and the measured
                    // text width, with about 5px of padding, so the white text stays readable on
                    // any photo.
                    canvas.drawRect(85, 90 + mFontMetrics.top - 5,  90 + paint.measureText(date) +5, 90 + mFontMetrics.bottom + 5, paint);

                    paint.setColor(Color.WHITE);
                    // x, y(글씨를 그릴 위치..)
                    canvas.drawText(date, 90, 95, paint);

                    // Overwrites the temp file with the stamped image as JPEG quality 80. This
                    // file is the one uploaded later, so the stamp is part of what the server
                    // receives.
                    File saveFile = new File(path);
                    OutputStream out = null;
                    try {
                        saveFile.createNewFile();
                        out = new FileOutputStream(saveFile);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Keeps only the part after the last slash, so a path ending in
                    // /cache/tmp_17123.jpg yields tmp_17123.jpg. Setting this name is what marks
                    // the side as captured.
                    String uploadFileName = path.substring(path.lastIndexOf("/") + 1);
                    if (captureSide == 1) {
                        frontImageView.setImageBitmap(newBitmap);
                        frontImageName = uploadFileName;
                    } else if (captureSide == 2) {
                        backImageView.setImageBitmap(newBitmap);
                        backImageName = uploadFileName;
                    }

                    MediaScannerConnection.scanFile(this, new String[]{photoUri.getPath()}, null, new MediaScanCompletedListener());
                }
                break;
            case 3:
                // Request 3 is the confirmation from the register button. An empty list is enough
                // because mode 2 reads its file and codes from activity fields.
                if(resultCode == RESULT_OK){
                    List list = new ArrayList();
                    new Parser(2).execute(list);
                }
                break;
            case 100:
                // Request 100 comes from either the missing-code alert or the
                // registration-complete alert, and in both cases the activity closes with
                // RESULT_OK for its caller.
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_ad);
        progressIndicator = new Indicator(this);
        // The launcher must supply a CarInfo extra. Its codes name the uploaded files, and wkCode
        // is also sent with the vehicle number.
        carInfo = (CarInfo)getIntent().getSerializableExtra("carInfo");
        // Without a worker code none of the views are wired up. Only the alert is shown, and its
        // OK result under request 100 closes the activity.
        if(Util.isEmpty(carInfo.wkCode)){
            Intent intent = new Intent(this, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", "기사코드 정보가 없습니다..");
            startActivityForResult(intent, 100);
        }else{
            TextView lookExample = findViewById(R.id.lookExample);
            SpannableString content = new SpannableString(lookExample.getText().toString());
            // Underlines the whole label so it reads as a link; tapping it reveals the guide.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            lookExample.setText(content);
            lookExample.setOnClickListener(this);
            closeButton = findViewById(R.id.closeButton);
            toggleLabel = findViewById(R.id.toggleLabel);
            guideScrollView = findViewById(R.id.guideScrollView);
            frontImageView = findViewById(R.id.frontImageView);
            backImageView = findViewById(R.id.backImageView);
            registerButton = findViewById(R.id.registerButton);
            carNumberInput = findViewById(R.id.carNumberInput);
            closeButton.setOnClickListener(this);
            frontImageView.setOnClickListener(this);
            backImageView.setOnClickListener(this);
            registerButton.setOnClickListener(this);

            Spanned htmlAsSpanned;
            String html = "* <font color='red'>왼쪽+뒤쪽+번호판 / 오른쪽+뒤쪽+번호판</font> = 총 2장의 사진<br/>* 배달통 파손, 훼손 상태를 확인하기 위한 절차입니다.<br/>* 배달통 사진은 <font color='red'>매 월 20일~30일 사이 새롭게 촬영하여</font> 업데이트가 필요합니다.";
            // The flags overload of Html.fromHtml exists from API 24, so older devices use the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                htmlAsSpanned =  Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlAsSpanned =  Html.fromHtml(html);
            }
            TextView market_content_text = findViewById(R.id.market_content_text);
            market_content_text.setText(htmlAsSpanned);

            // Prefills the input with any number already on file.
            if(!Util.isEmpty(carInfo.carNum)) carNumberInput.setText(carInfo.carNum);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close first collapses an open guide and restores the title, and leaves the screen only
        // when the guide is already hidden.
        if (viewId == R.id.closeButton) {
            if (guideScrollView.getVisibility() == View.VISIBLE) {
                if (guideScrollView.getVisibility() == View.VISIBLE) {
                    guideScrollView.setVisibility(View.GONE);
                    toggleLabel.setText("배달통 촬영");
                }
            } else {
                finish();
            }
        } else if (viewId == R.id.frontImageView) {
            startCapture(1);
        } else if (viewId == R.id.backImageView) {
            startCapture(2);
        } else if (viewId == R.id.lookExample) {
            if (guideScrollView.getVisibility() == View.GONE) {
                guideScrollView.setVisibility(View.VISIBLE);
                toggleLabel.setText("촬영 샘플 미리보기");
            }
        } else if (viewId == R.id.registerButton) {
            // Only spaces are stripped before the length check, so a valid number needs at least 8
            // non-space characters.
            carNumber = carNumberInput.getText().toString().replaceAll(" ", "");
            // The checks run in order, photos first and then the number. The first failure shows a
            // plain alert that returns no result.
            if (Util.isEmpty(frontImageName) || Util.isEmpty(backImageName)) {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "왼쪽/오른쪽 사진을 모두 찍어주세요.");
                startActivity(intent);
            } else if(Util.isEmpty(carNumber) || carNumber.length() < 8){
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "차량 번호를 정확히 입력해 주세요.");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AlertActivity.class);
                intent.putExtra("requestCode", 2);
                intent.putExtra("message", "등록하시겠습니까?");
                // Only the confirmation uses startActivityForResult, so only it can start the
                // upload through request 3.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back mirrors the close button: it hides the guide if shown, otherwise it finishes. The
        // null check covers the onCreate branch that never looks up the views.
        if (guideScrollView != null && guideScrollView.getVisibility() == View.VISIBLE) {
            if (guideScrollView.getVisibility() == View.VISIBLE) {
                guideScrollView.setVisibility(View.GONE);
                toggleLabel.setText("배달통 촬영");
            }
        } else {
            finish();
        }
    }

    /**
     * Each instance runs one step of registration, chosen by mode: 2 uploads the front file, 3 the
     * back file, and 1 saves the vehicle number through Maneger. Each successful step starts the
     * next in onPostExecute, so a confirmed registration runs 2, 3, 1. The indicator shown in each
     * onPreExecute is hidden only when step 1 finishes or a step fails.
     */
    public class Parser extends AsyncTask<List, Void, Void> {
        public String errorMessage;
        /**
         * This one-slot array is handed to Maneger's call in mode 1, and onPostExecute treats slot
         * 0 equal to 1 as success.
         */
        public final int[] resultCode = new int[1];
        public final int mode;

        public Parser(int mode) {
            this.mode = mode;
        }

        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                progressIndicator.show();
            }
        }

        @Override
        public final Void doInBackground(List... lists) {
            // Host and port can be overridden with JVM system properties; otherwise the built-in
            // defaults apply.
            String serverAddress = System.getProperty("fentelio.upload.host", "203.0.113.10");
            int serverPort = Integer.getInteger("fentelio.upload.port", 2002);
            Socket socket = null;
            try {
                List list = lists[0];
                switch (mode) {
                    case 1:
                        // Passes the first four list items, which onPostExecute builds as wkCode,
                        // vehicle number, a fixed literal and an empty string. A shorter list
                        // throws and is handled by the outer catch as a cancellation.
                        Maneger.getInstance().ModCarImageInfo(resultCode, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3));
                        break;
                    case 3:
                    case 2:
                        FileInputStream inputStream = null;
                        String fileSize;
                        String subType = "";
                        BufferedInputStream is = null;
                        BufferedOutputStream os = null;
                        try {
                            socket = new Socket(serverAddress, serverPort);
                            is = new BufferedInputStream(socket.getInputStream());
                            os = new BufferedOutputStream(socket.getOutputStream());
                            // Mode 2 sends the front file with suffix -1 and mode 3 sends the back
                            // file with suffix -2, both named from hdCode, brCode and wkCode.
                            if (mode == 2) {
                                inputStream = new FileInputStream(frontImageFile);
                                fileSize = frontImageFile.length() + "";
                                subType = String.format("%s_%s_%s-1", carInfo.hdCode, carInfo.brCode, carInfo.wkCode);
                            } else {
                                inputStream = new FileInputStream(backImageFile);
                                fileSize = backImageFile.length() + "";
                                subType = String.format("%s_%s_%s-2", carInfo.hdCode, carInfo.brCode, carInfo.wkCode);
                            }
                            // header: 7-byte file size, type "9", 30-byte file name
                            os.write(Util.padLeft(7, fileSize).getBytes("UTF-8"), 0, 7);
                            os.write("9".getBytes());
                            os.write(Util.padRight(subType).getBytes("UTF-8"), 0, 30);

                            // After the 38-byte header (7 + 1 + 30), the raw file bytes are
                            // streamed in 512-byte chunks.
                            byte[] buf = new byte[512];
                            int readed;
                            while ((readed = inputStream.read(buf)) != -1) {
                                os.write(buf, 0, readed);
                            }
                            os.flush();
                            byte[] response = new byte[7];
                            // The reply starts with 7 ASCII digits giving the body length, read
                            // with readFully so that a header split across packets is still read
                            // whole, followed by a 1-byte type.
                            new DataInputStream(is).readFully(response);
                            int body_len = Util.parseIntSafe(new String(response));

                            byte[] subTypeRes = new byte[1];
                            is.read(subTypeRes);
                            Util.parseIntSafe(new String(subTypeRes));

                            // A negative parsed length aborts the step through the IOException
                            // handler, which cancels the task.
                            if (body_len < 0) {
                                throw new IOException("invalid response length: " + body_len);
                            }
                            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
                            byte[] chunk = new byte[512];
                            int remaining = body_len;
                            // Reads exactly body_len bytes, for example 1200 as reads of 512, 512
                            // and then 176. An early end of stream stops the loop with whatever
                            // bytes have arrived.
                            while (remaining > 0) {
                                int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
                                if (n == -1) {
                                    break;
                                }
                                bodyStream.write(chunk, 0, n);
                                remaining -= n;
                            }

                            // The reply body is stored in errorMessage. Success does not depend on
                            // its content, only on reaching this point without an exception.
                            errorMessage = new String(bodyStream.toByteArray());
                            // Discards any bytes already buffered beyond the body before closing,
                            // without waiting for more to arrive.
                            while (true) {
                                if (is.available() > 0) {
                                    is.read();
                                } else {
                                    break;
                                }
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            errorMessage = e.toString();
                            // cancel(true) marks the task cancelled, so AsyncTask runs onCancelled
                            // instead of onPostExecute and the chain stops at this step.
                            cancel(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            errorMessage = e.toString();
                            cancel(true);
                        } finally {
                            // Each close is attempted separately so that one failure does not skip
                            // the rest.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (socket != null) {
                                    socket.close();
                                }
                            } catch (Exception e) {
                            }
                            // The temp file for this step is deleted whether or not the upload
                            // succeeded, and its stored image name is cleared.
                            if (mode == 2) {
                                if (frontImageFile != null)
                                    frontImageFile.delete();
                                frontImageName = null;
                            } else {
                                if (backImageFile != null)
                                    backImageFile.delete();
                                backImageName = null;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Catches failures outside the socket block, such as a short list or an exception
                // from Maneger in mode 1, and cancels the same way.
                errorMessage = e.toString();
                cancel(true);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!isCancelled()) {
                switch (mode) {
                    case 1:
                        // Mode 1 ends the chain, so it is the only success path that hides the
                        // indicator.
                        if (progressIndicator != null && progressIndicator.showing) {
                            progressIndicator.hide();
                        }
                        // On success the completion alert is shown under request 100, and its OK
                        // closes the screen with RESULT_OK. Otherwise Data.serverMessage is shown
                        // and the screen stays open.
                        if (resultCode[0] == 1) {
                            Intent intent = new Intent(CarrierAdActivity.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "등록완료되었습니다.");
                            startActivityForResult(intent, 100);
                        } else {
                            Intent intent = new Intent(CarrierAdActivity.this, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        /////////////////////// 사진 저장중...
                        List list = new ArrayList();
                        new CarrierAdActivity.Parser(3).execute(list);
                        break;
                    case 3:
                        /////////////////////// 차량번호 저장중...
                        list = new ArrayList();
                        // Builds the four items mode 1 expects, in the order it passes them to
                        // ModCarImageInfo.
                        list.add(carInfo.wkCode);
                        list.add(carNumber);
                        list.add("YOGIYO");
                        list.add("");
                        new CarrierAdActivity.Parser(1).execute(list);

                        break;
                }
            } else {
                if(progressIndicator != null && progressIndicator.showing){
                    progressIndicator.hide();
                }
                Intent intent = new Intent(CarrierAdActivity.this, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if(progressIndicator != null && progressIndicator.showing){
                progressIndicator.hide();
            }
            Intent intent = new Intent(CarrierAdActivity.this, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", getText(R.string.api_network_error));
            startActivity(intent);
        }
    }
}
