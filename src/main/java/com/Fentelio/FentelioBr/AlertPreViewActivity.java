/*
 * Shows a full-screen image preview picked by the integer "type" extra. For types 0 to 3, the
 * "url" extra is turned into a full image address by an ImageUtil helper and loaded into a single
 * ImageView. Type 4 hides that frame and instead loads a front and a rear picture for the CarInfo
 * passed as a serializable extra. Every load goes through Glide with a time-based signature. The
 * close button and the back key both just finish the screen.
 */
package com.Fentelio.FentelioBr;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Fentelio.data.templates.CarInfo;
import com.Fentelio.util.ImageUtil;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.utilImg.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

public class AlertPreViewActivity extends BaseActivity {
    
    public AlertPreViewActivity activity;

    public ImageView frontImage, rearImage;
    public CarInfo carInfo;

    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_preview);
        activity = this;
        new ImageLoader(getApplicationContext());
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(closeListener);
        // A missing extra gives -1, and any negative type stops here after the toast, before any
        // image work; the close button is already wired, so the screen can still be dismissed.
        int type = intent.getIntExtra("type", -1);
        if (type < 0) {
            ModelUtil.showToast(activity, "\ud0c0\uc785\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc544\uc11c \ubbf8\ub9ac\ubcf4\uae30\ub97c \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
            return;
        }
        // Holds an id, not an address, until the switch rewrites it. Type 4 never uses it, and a
        // non-negative type above 4 skips every case, so the raw extra is loaded as it stands in
        // the else branch below.
        String id = intent.getStringExtra("url");
        // Only the type 0 address builder reads this month value.
        String imgMonth = intent.getStringExtra("img_month");
        intent.getStringExtra("indate");
        switch (type) {
            case 0:
                id = ImageUtil.getPaperImageUrl(id, imgMonth, false);
                break;
            case 1:
                id = ImageUtil.getStoreImageUrl(id, false);
                break;
            case 2:
                id = ImageUtil.getWorkerImageUrl(id, false);
                break;
            case 3:
                id = ImageUtil.getGoodsImageUrl(id, false);
                break;
            case 4:
                ((FrameLayout) findViewById(R.id.frame_image)).setVisibility(View.GONE);
                // Type 4 needs this extra, because the block below reads carInfo fields without a
                // null check.
                carInfo = (CarInfo)getIntent().getSerializableExtra("carInfo");

                ((LinearLayout) findViewById(R.id.car_image_layout)).setVisibility(View.VISIBLE);
                frontImage = (ImageView)findViewById(R.id.car_image_1);
                rearImage = (ImageView)findViewById(R.id.car_image_2);
                break;
        }
        if(type == 4){
            // Only the first six characters (yyyyMM) of lastUploadDate name the top folder. It must
            // have at least six characters, or substring throws.
            String is_car_folder =  carInfo.lastUploadDate.substring(0, 6);
            // Front and rear addresses share the same base and folder path and differ only in the
            // file suffix. For example, hdCode H, brCode B and wkCode W give
            // .../carrier/<folder>/H/B/W-1.jpg and W-2.jpg.
            String front_img_url = ImageUtil.imageServer() + "/images/carrier/";
            // The path is base + folder/hdCode/brCode/. The front image adds wkCode-1.jpg, and
            // the rear copy adds wkCode-2.jpg.
            front_img_url = front_img_url+is_car_folder+"/"+carInfo.hdCode+"/"+carInfo.brCode+"/";
            front_img_url = front_img_url+carInfo.wkCode+"-1.jpg";
            String rear_img_url = ImageUtil.imageServer() + "/images/carrier/";
            rear_img_url = rear_img_url+is_car_folder+"/"+carInfo.hdCode+"/"+carInfo.brCode+"/";
            rear_img_url = rear_img_url+carInfo.wkCode+"-2.jpg";

            // A signature built from the current time makes a new cache key on every load, so
            // Glide fetches the image again rather than reusing a cached copy of the same address.
            Glide.with(this).load(front_img_url).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(frontImage);
            Glide.with(this).load(rear_img_url).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(rearImage);
        }else{
            ImageView img = (ImageView)findViewById(R.id.img_image);
            Glide.with(this).load(id).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(img);
        }

    }
    
    @Override
    public final void loadData() {
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_close:
                        finish();
                    break;
            }
        }
    };
    
    @Override
    public final void onBackPressed() {
            // Finishes without setting a result, so a caller waiting for one receives
            // RESULT_CANCELED.
            finish();
    }
}
