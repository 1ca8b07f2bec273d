/*
 * Base activity that routes the hardware volume keys to the music stream, plays a click sound on
 * each volume change, and hands view setup and data loading to subclasses. onCreate is final: it
 * prepares the SoundPool and the sound, then calls initViews before loadData, so subclasses put
 * their startup work in those two methods. The back key goes to the subclass's onBackPressed.
 * Every key, handled or not, is consumed because onKeyDown always returns true. Each user
 * interaction stamps the current time into the UserData singleton.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;

import com.Fentelio.data.UserData;

public abstract class BaseNMapActivity extends Activity {

    public AudioManager audioManager;
    public SoundPool soundPool;
    public int soundId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);	// 볼륨 컨트롤 되도록

        // One stream is enough because only the single volume click sound is played.
        this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);	// 사운드 풀 생성
        this.soundId = this.soundPool.load(this, R.raw.volume_sound, 1);

        this.getIntent();

        this.initViews();
        this.loadData();
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();

        if(this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;

            this.audioManager.unloadSoundEffects();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                // Full left/right volume, priority 0, no loop, normal rate.
                this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case KeyEvent.KEYCODE_BACK:	// 백 버튼 클릭
                this.onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // 사용자가 액티비티와 상호작용하면
    @Override
    public final void onUserInteraction() {
        UserData userData = UserData.getInstance();
        userData.lastUpdateTime = System.currentTimeMillis();	// 마지막 업데이트 시간 업데이트
    }

    // 뷰 초기화
    public abstract void initViews();

    // 뷰에 보여지게 할 데이터 로드
    public abstract void loadData();

    @Override
    public abstract void onBackPressed();

}
