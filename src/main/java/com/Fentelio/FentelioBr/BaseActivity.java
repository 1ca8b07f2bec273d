/*
 * Base for portrait activities that share a loading indicator, a key tone and the app-wide
 * Data.appContext. The final onCreate prepares these, then calls the subclass's initViews and
 * loadData in that order. A subclass must set its layout, as initActivity does, before
 * showBackButton or setTitleText can find their views. Volume keys change music volume and play
 * the tone, and both the back key and the header button lead to the subclass's onBackPressed.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ImageUtil;
import com.Fentelio.util.Indicator;

public abstract class BaseActivity extends Activity {
    /**
     * Set by initActivity. onStart points Data.appContext back to it whenever the activity starts
     * again.
     */
    public BaseActivity currentActivity;
    public Indicator indicator;
    public Intent intent;
    public ImageUtil imageUtil;
    public SoundPool soundPool = null;
    public int soundId;
    public AudioManager audioManager = null;

    public final void initActivity(BaseActivity currentActivity, int activityResId) {
        this.currentActivity = currentActivity;
        // Data.appContext follows the most recent activity to call this or to start again.
        Data.appContext = currentActivity;
        setContentView(activityResId);
    }

    public final void showBackButton() {
        Button backButton = findViewById(R.id.btn_header);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);
    }

    public final void setTitleText(String title) {
        TextView titleView = findViewById(R.id.textview_title);
        titleView.setText(title);
    }

    public abstract void initViews();
    public abstract void loadData();

    @Override
    public abstract void onBackPressed();

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_header) {
                onBackPressed();
            }
        }
    };

    /**
     * Final, so subclasses hook in only through initViews and loadData, which run after the
     * indicator, sounds and intent are ready.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        indicator = new Indicator(this);
        audioManager = (AudioManager) getBaseContext().getSystemService(AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The pool plays one stream at a time. The tone loaded here is played on each volume key.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.tone1, 1);
        intent = getIntent();
        initViews();
        loadData();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (currentActivity != null) {
            Data.appContext = currentActivity;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets Data.appContext only if it still points here, so a newer activity's value is left
        // alone.
        if (Data.appContext == this) {
            Data.appContext = getApplicationContext();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            audioManager.unloadSoundEffects();
        }
    }

    /**
     * Returns true for every key, so no key event reaches the default Activity handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                return true;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onUserInteraction() {
        // Records the time of the latest touch or key press on UserData.
        UserData.getInstance().lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        // The request is dropped on API 26 alone, including the portrait request made in onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) super.setRequestedOrientation(requestedOrientation);
    }
}
