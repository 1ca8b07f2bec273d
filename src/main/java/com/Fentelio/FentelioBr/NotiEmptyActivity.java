/*
 * Routes a tap on a notification and then closes itself. When TabControll.instance is null, each
 * of the three branches opens IntroActivity in a new, cleared task. Otherwise the fcm extra opens
 * a screen chosen by service_code, and the isChannelTalk extra opens the chat named by chatId,
 * booting the chat plugin first if it is not yet booted. fcm is tested before isChannelTalk, so an
 * intent carrying both follows the fcm path. With neither flag and TabControll.instance set,
 * nothing opens.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.CallbackDispatcher;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;
import com.Fentelio.util.crypto.HMACSHA256Cipher;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.model.Profile;

public class NotiEmptyActivity extends AppCompatActivity {
    /**
     * Zero, so defaultValue != 0 yields false as the default for both boolean extras.
     */
    public static final int defaultValue = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_empty);
        boolean fcmActivatedFlag = getIntent().getBooleanExtra("fcm", defaultValue != 0);
        boolean channelActivatedFlag = getIntent().getBooleanExtra("isChannelTalk",defaultValue != 0);
        Intent customIntent;
        if (fcmActivatedFlag) {
            //앱이 실행되어있지 않을 때만
            if(TabControll.instance ==null){
                customIntent = new Intent(NotiEmptyActivity.this, IntroActivity.class);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(customIntent);
            }else{
                // A missing extra gives -1, which falls to the default case and opens nothing.
                int serviceCode = getIntent().getIntExtra("service_code", -1);
                switch (serviceCode) {
                    case 1:
                        String useType = getIntent().getStringExtra("useType");
                        customIntent = new Intent(NotiEmptyActivity.this, NoticeDetail.class);
                        customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // useType "1" selects tab 4 and marks the detail as type other; any other
                        // value, or none, selects tab 3 and sends no type extra.
                        if (!Util.isEmpty(useType) && "1".equals(useType)) {
                            TabControll.instance.selectTab(4);
                            customIntent.putExtra("type", "other");
                        } else {
                            TabControll.instance.selectTab(3);
                        }
                        // Both cases pass screen 3 and the detail_seq extra as seq.
                        customIntent.putExtra("screen", 3);
                        customIntent.putExtra("seq", getIntent().getStringExtra("detail_seq"));
                        startActivity(customIntent);
                        break;
                    case 2:
                        // The chat screen gets the message number, user id and user name copied
                        // from the incoming extras, with no task flags added.
                        customIntent = new Intent(NotiEmptyActivity.this, ChatActivity.class);
                        customIntent.putExtra("IN_MSG_NO", getIntent().getStringExtra("IN_MSG_NO"));
                        customIntent.putExtra("IN_USER_ID", getIntent().getStringExtra("IN_USER_ID"));
                        customIntent.putExtra("IN_USER_NAME", getIntent().getStringExtra("IN_USER_NAME"));
                        startActivity(customIntent);
                        break;
                    default:
                        break;
                }
            }
        } else if (channelActivatedFlag) {
            //앱이 실행되어있지 않을 때만
            if(TabControll.instance ==null){
                customIntent = new Intent(NotiEmptyActivity.this, IntroActivity.class);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(customIntent);
            }else {
                String chatId = getIntent().getStringExtra("chatId");
                if (!ChannelIO.isBooted()) {
                    Profile data = Profile.create().setName(UserData.getInstance().branchName).setMobileNumber(ModelUtil.getPhoneNumber());
                    // Member id and member hash both come from loginId, so they change together.
                    BootConfig bootConfig = BootConfig.create(getString(R.string.channel_io_plugin_key)).setMemberId(UserData.getInstance().loginId).setMemberHash(HMACSHA256Cipher.hmacSha256Hex(UserData.getInstance().loginId)).setProfile(data);
                    // When not yet booted, chatId goes to the CallbackDispatcher with code 3 and
                    // this activity instead of being opened here.
                    ChannelIO.boot(bootConfig, new CallbackDispatcher(3, this, chatId));
                }else{
                    ChannelIO.openChat(this,chatId,"");
                }
            }
        }else{
            //앱이 실행되어있지 않을 때만
            if(TabControll.instance ==null){
                customIntent = new Intent(NotiEmptyActivity.this, IntroActivity.class);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(customIntent);
            }
        }
        // Every path ends here, including the one that hands this activity to the boot callback.
        finish();
    }
}
