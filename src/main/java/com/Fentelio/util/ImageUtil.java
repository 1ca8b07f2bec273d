/*
 * Builds image URLs on an HTTP image server and runs a photo flow: choose, capture or pick, crop,
 * then upload over a raw socket. URL helpers put each image in a subfolder named by the last two
 * or three characters of its name. showPhotoSelector sets requestType and imageName, then opens a
 * two-item chooser with request code 1; handleActivityResult carries each result forward through
 * codes 2 or 3 to the crop on code 4, and then starts Parser. The steps share tempFile, cropUri,
 * requestType, imageName and progressIndicator on this instance, so showPhotoSelector must run
 * before the rest.
 */
package com.Fentelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fentelio.FentelioBr.AlertActivity;
import com.Fentelio.FentelioBr.AlertListActivity;
import com.Fentelio.FentelioBr.GoodsActivity;
import com.Fentelio.FentelioBr.ImgPaperActivity;
import com.Fentelio.FentelioBr.R;
import com.Fentelio.FentelioBr.StoreDetail;
import com.Fentelio.FentelioBr.WorkerDetail;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Goods;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.signature.StringSignature;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {
    /**
     * Picks which screen refresh onPostExecute runs and is sent to the server in the upload
     * header; 8 skips the upload.
     */
    public int requestType;
    public Indicator progressIndicator;
    /**
     * Handed to Parser.execute, but doInBackground never reads its parameters.
     */
    public final ArrayList resultList = new ArrayList();
    /**
     * Sent in the 30-byte name field of the upload header.
     */
    public String imageName;
    /**
     * Crop output file that Parser uploads and then deletes.
     */
    public File tempFile;
    /**
     * Current crop input (camera file or picked document) until startCrop repoints it at the crop
     * output.
     */
    public Uri cropUri;

    /** The image HTTP server (a setting; the literal is the default). */
    public static String imageServer() {
        return System.getProperty("fentelio.image.url", "http://203.0.113.10:8080");
    }

    /**
     * Folder is the last two characters, e.g. "A1234" with isSmall gives
     * "/images/worker/34/A1234_S.jpg"; an empty name gives "", and a one-character name makes
     * substring throw.
     */
    public static String getWorkerImageUrl(String imageName, boolean isSmall) {
        if (Util.isEmpty(imageName)) return "";
        int len = imageName.length();
        return isSmall
                ? imageServer() + "/images/worker/" + imageName.substring(len - 2, len) + "/" + imageName + "_S.jpg"
                : imageServer() + "/images/worker/" + imageName.substring(len - 2, len) + "/" + imageName + ".jpg";
    }

    /**
     * Folder is the last three characters, e.g. "ST0042" gives "/images/store/042/ST0042_A.jpg"
     * when small; the name needs at least three characters.
     */
    public static String getStoreImageUrl(String imageName, boolean isSmall) {
        if (Util.isEmpty(imageName)) return "";
        int len = imageName.length();
        return isSmall
                ? imageServer() + "/images/store/" + imageName.substring(len - 3, len) + "/" + imageName + "_A.jpg"
                : imageServer() + "/images/store/" + imageName.substring(len - 3, len) + "/" + imageName + ".jpg";
    }

    /**
     * With no empty check, the name must be non-null and at least three characters long.
     */
    public static String getGoodsImageUrl(String imageName, boolean isSmall) {
        int len = imageName.length();
        return isSmall
                ? imageServer() + "/images/goods/" + imageName.substring(len - 3, len) + "/" + imageName + "_A.jpg"
                : imageServer() + "/images/goods/" + imageName.substring(len - 3, len) + "/" + imageName + ".jpg";
    }

    /**
     * The store code sits above a two-character folder, e.g. "P5678" for store "S1" gives
     * "/images/paper/S1/78/P5678.jpg".
     */
    public static String getPaperImageUrl(String imageName, String storeCode, boolean isSmall) {
        int len = imageName.length();
        return isSmall
                ? imageServer() + "/images/paper/" + storeCode + "/" + imageName.substring(len - 2, len) + "/" + imageName + "_A.jpg"
                : imageServer() + "/images/paper/" + storeCode + "/" + imageName.substring(len - 2, len) + "/" + imageName + ".jpg";
    }

    /**
     * Uploads tempFile off the main thread, then refreshes the calling activity according to
     * requestType.
     */
    public class Parser extends AsyncTask<List, Void, Void> {
        public final Activity activity;
        public String errorMessage;

        public Parser(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                // Uses progressIndicator without a null check, so showPhotoSelector must already
                // have created it.
                progressIndicator.show();
            }
        }

        @Override
        public final Void doInBackground(List... params) {
            Socket socket = null;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            FileInputStream fis = null;
            try {
                try {
                    // Host and port come from system properties, falling back to the built-in
                    // values.
                    socket = new Socket(System.getProperty("fentelio.upload.host", "203.0.113.10"), Integer.getInteger("fentelio.upload.port", 2002));
                    in = new BufferedInputStream(socket.getInputStream());
                    out = new BufferedOutputStream(socket.getOutputStream());
                    fis = new FileInputStream(tempFile);
                    // Header starts with the file size, left-padded and cut to exactly 7 bytes.
                    out.write(Util.padLeft(7, String.valueOf(tempFile.length())).getBytes("UTF-8"), 0, 7);
                    CLog.logMemoryUsage();
                    // requestType goes out as decimal digits, so a one-digit type takes one byte.
                    out.write(String.valueOf(requestType).getBytes());
                    // Name field is padded and truncated to 30 bytes.
                    out.write(Util.padRight(imageName).getBytes("UTF-8"), 0, 30);
                    byte[] buf = new byte[512];
                    int len;
                    // Streams the file in 512-byte chunks after the header.
                    while ((len = fis.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    // Flush before reading, or buffered bytes could stay unsent while we block on
                    // the reply.
                    out.flush();
                    // Read response
                    buf = new byte[7];
                    // Reply is a 7-digit length, a 1-byte status that is parsed and discarded,
                    // then that many bytes of message text.
                    new DataInputStream(in).readFully(buf);
                    len = Util.parseIntSafe(new String(buf));
                    buf = new byte[1];
                    new DataInputStream(in).readFully(buf);
                    Util.parseIntSafe(new String(buf));
                    buf = new byte[len];
                    new DataInputStream(in).readFully(buf);
                    errorMessage = new String(buf);
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    errorMessage = e1.toString();
                    // Cancelling makes AsyncTask skip onPostExecute and deliver onCancelled.
                    cancel(true);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    errorMessage = e2.toString();
                    cancel(true);
                } finally {
                    try { if (fis != null) fis.close(); } catch (Exception e) { }
                    try { if (out != null) out.close(); } catch (Exception e) { }
                    try { if (in != null) in.close(); } catch (Exception e) { }
                    try { if (socket != null) socket.close(); } catch (Exception e) { }
                    // The temp file is removed whether the upload succeeded or not.
                    if (tempFile != null) tempFile.delete();
                }
            } catch (Exception e) {
                errorMessage = e.toString();
                cancel(true);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressIndicator != null && progressIndicator.showing) {
                progressIndicator.hide();
            }
            // Error path reports the stored socket error text through AlertActivity.
            if (isCancelled()) {
                Intent intent = new Intent(activity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                activity.startActivity(intent);
            } else {
                // Types 0, 1, 2, 6 and 7 refresh their screen with a new timestamp or reload; any
                // other type only gets the toast.
                switch (requestType) {
                    case 0: ((WorkerDetail) activity).loadImage(DateUtil.getDayTimeStamp()); break;
                    case 1: ((StoreDetail) activity).loadStoreImage(DateUtil.getDayTimeStamp()); break;
                    // Drops the activity's uploader and stamps the selected goods item, so
                    // notifyDataSetChanged rebuilds its row with the new time.
                    case 2: {
                        GoodsActivity ga = (GoodsActivity) activity;
                        ga.imageUtil2 = null;
                        Goods g = (Goods) ga.goodsList.get(ga.selectedIndex);
                        g.imageTime = DateUtil.getDayTimeStamp();
                        ga.goodsList.set(ga.selectedIndex, g);
                        ga.adapter.notifyDataSetChanged();
                        break;
                    }
                    // Store home image: folder from the last three characters of the store code,
                    // e.g. "ST0042" gives "/images/cu_store_home/042/ST0042".
                    case 6: {
                        StoreDetail sd = (StoreDetail) activity;
                        String stamp = DateUtil.getDayTimeStamp();
                        sd.imageUtil = null;
                        sd.inDate = stamp;
                        String storeCode = sd.code;
                        String url;
                        if (Util.isEmpty(storeCode)) {
                            url = "";
                        } else {
                            int len = storeCode.length();
                            url = imageServer() + "/images/cu_store_home/" + storeCode.substring(len - 3, len) + "/" + storeCode;
                        }
                        DrawableTypeRequest request = RequestManagerRetriever.get().get(sd).load(url);
                        // A fresh time-based Glide signature changes the cache key, so the new
                        // upload is fetched instead of a cached copy.
                        request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
                        request.into(sd.imgImage);
                        break;
                    }
                    case 7: ((ImgPaperActivity) activity).loadPage(false); break;
                }
                ModelUtil.showToast(activity, "등록되었습니다.");
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (progressIndicator != null && progressIndicator.showing) {
                progressIndicator.hide();
            }
            Intent intent = new Intent(activity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", activity.getText(R.string.error_file_upload));
            activity.startActivity(intent);
        }
    }

    /**
     * Sends cropUri to a crop activity (request code 4) and writes the crop into a new cache temp
     * file that becomes tempFile.
     */
    public final void startCrop(Activity activity) {
        try {
            Context context = activity.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N, content URIs need explicit grants; the input URI is also granted
                // to each app that resolves the intent.
                context.grantUriPermission("com.android.camera", cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(cropUri, "image/*");

            // Resolver list with no flags decides whether any crop app exists at all.
            final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            List<ResolveInfo> list2 = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo info : list2) {
                String packageName = info.activityInfo.packageName;
                activity.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            int size = list.size();
            // With no crop app the flow stops here with a toast and no upload.
            if (size == 0) {
                Toast.makeText(context, "취소 되었습니다.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "용량이 큰 사진의 경우 시간이 오래 걸릴 수 있습니다.", Toast.LENGTH_SHORT).show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.putExtra("crop", "true");
                intent.putExtra("scale", true);

                // The data URI was already set, so repointing cropUri below changes only the
                // output, not the crop input.
                tempFile = null;
                try {
                    tempFile = File.createTempFile(
                            "tmp_" + String.valueOf(System.currentTimeMillis()), 
                            ".jpg", 
                            activity.getCacheDir()
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Any failure from here on, including a missing temp file, falls through to the
                // catch and its alert.
                cropUri = FileProvider.getUriForFile(context, "com.Fentelio.FentelioBr.fileprovider", tempFile);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra("return-data", false);
                // Crop apps write straight into tempFile through this URI, since return-data is
                // off.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                // Launches a copy, so later changes to intent do not touch what was started.
                final Intent i = new Intent(intent);
                list2 = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo info : list2) {
                    String packageName = info.activityInfo.packageName;
                    activity.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                final int REQ_CODE = 4;
                activity.startActivityForResult(i, REQ_CODE);
            }
        } catch (Exception exception5) {
            Log.e("cropImage", exception5.toString());
            Intent intent = new Intent(activity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", "이미지 처리 오류.");
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true for request codes 1 to 4 and false for others, so callers can handle their own
     * codes.
     */
    public final boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Position 0 is the first chooser item (take picture) and 1 the second
                    // (gallery), matching showPhotoSelector's order.
                    int position = data.getIntExtra("position", 0);
                    if (position == 0) {
                        CLog.logMemoryUsage();
                        final int REQ_CAMERA = 2;
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        File imageFile = null;
                        try {
                            imageFile = File.createTempFile(
                                    "tmp_" + String.valueOf(System.currentTimeMillis()),
                                    ".jpg",
                                    activity.getCacheDir()
                            );
                        } catch (IOException exception6) {
                            Toast.makeText(activity.getApplicationContext(), "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            exception6.printStackTrace();
                        }

                        if (imageFile != null) {
                            // The camera writes into this cache file through a FileProvider URI
                            // granted to each app that can take the capture.
                            cropUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.Fentelio.FentelioBr.fileprovider", imageFile);
                            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                activity.grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            activity.startActivityForResult(intent, REQ_CAMERA);
                        }
                    } else if (position == 1) {
                        CLog.logMemoryUsage();
                        final int REQ_GALLERY = 3;
                        // Picked document's URI arrives in data and becomes the crop input under
                        // code 3.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, REQ_GALLERY);
                    }
                }
                return true;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Crop starts on the camera file still held in cropUri.
                    startCrop(activity);

                    // Runs after startCrop, so cropUri now refers to the crop output whenever a
                    // crop app was found.
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{cropUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
                return true;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    CLog.logMemoryUsage();
                    cropUri = data.getData();
                    startCrop(activity);
                }
                return true;
            case 4:
                // Type 8 ends after cropping without uploading.
                if (resultCode == Activity.RESULT_OK && requestType != 8) {
                    resultList.clear();
                    new Parser(activity).execute(resultList);
                }
                return true;
        }
        return false;
    }

    /**
     * Entry point of the flow; sets the state later steps read before opening the chooser.
     */
    public final void showPhotoSelector(Activity activity, int imageType, String imageName) {
        // Indicator is created once and reused by later calls on this instance.
        if (progressIndicator == null) {
            progressIndicator = new Indicator(activity);
        }
        requestType = imageType;
        this.imageName = imageName;
        // Types 0, 1 and 2 send the name with ".jpg", e.g. "W00123" becomes "W00123.jpg"; others
        // send it unchanged.
        if (requestType == 0 || requestType == 1 || requestType == 2) {
            this.imageName += ".jpg";
        }

        // Chooser items live in shared UserData, so earlier entries are cleared first.
        UserData.getInstance().listItems.clear();
        UserData.getInstance().listItems.add(new AlertList(1, activity.getString(R.string.take_pick), ""));
        UserData.getInstance().listItems.add(new AlertList(1, activity.getString(R.string.choose_from_gallery), ""));

        Intent intent = new Intent(activity, AlertListActivity.class);
        intent.putExtra("requestCode", 1);
        intent.putExtra("title", "사진선택");
        final int REQ_PHOTO = 1;
        activity.startActivityForResult(intent, REQ_PHOTO);
    }
}
