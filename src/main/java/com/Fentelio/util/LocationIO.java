/*
 * Copies app settings between SharedPreferences files and the static fields of Data and the
 * UserData singleton. The type string does two jobs: it names the preferences file and picks the
 * group of keys handled, which is "login", "setup", "push" or "carrier". Any other value reads
 * nothing and, on save, commits an empty edit. loadSettings and saveSettings use the same keys for
 * each type, so saving a type and then loading it restores the same field values. The login
 * password is kept under USER_PWD_E as Base64 text of the bytes KISA_SEED_CBC.j returns for it,
 * and is read back through Base64 decoding and KISA_SEED_CBC.i.
 */
package com.Fentelio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.crypto.KISA_SEED_CBC;
import com.Fentelio.util.crypto.SeedCrypto;

import java.io.UnsupportedEncodingException;

public class LocationIO {
    /**
     * Created on the first getInstance call. The class has no instance fields, so the instance
     * carries no state.
     */
    public static LocationIO instance;

    public static LocationIO getInstance() {
        if (instance == null) instance = new LocationIO();
        return instance;
    }

    /**
     * Reads the file named by type into the fields for that group. A key missing from the file
     * falls back to the default given to its getter, so a fresh install gets loginId "" and
     * saveLoginId false.
     */
    public static void loadSettings(Context context, String type) {
        SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        if (type.equals("login")) {
            UserData.getInstance().loginId = sp.getString("USER_ID", "");

            String password = "";
            // A missing or empty USER_PWD_E leaves the password "" and never reaches the cipher
            // call.
            String pass = sp.getString("USER_PWD_E", "");
            if (Util.isEmpty(pass)) password = "";
            else {
                // Flag 0 is Base64.DEFAULT, the same flag saveSettings encodes with.
                byte[] decoded = Base64.decode(pass.getBytes(), 0);
                try {
                    // The decoded bytes and their full length go to KISA_SEED_CBC.i with the
                    // shared SeedCrypto key and iv. The result is read as UTF-8, the charset
                    // saveSettings used, and if that charset lookup throws, password stays "".
                    byte[] plain = KISA_SEED_CBC.i(SeedCrypto.key, SeedCrypto.iv, decoded, decoded.length);
                    password = new String(plain, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // This runs on every path, so an absent stored value also clears any password already
            // held in UserData.
            UserData.getInstance().password = password;
            UserData.getInstance().saveLoginId = sp.getBoolean("USER_ID_SAVE", false);

        } else if (type.equals("setup")) {
            // These four settings are stored as strings and parsed here. A stored value that is
            // not a whole number makes Integer.parseInt throw NumberFormatException, which stops
            // the load partway, with the earlier fields already set.
            Data.alertType = Integer.parseInt(sp.getString("order_Effect", "0"));
            Data.soundChoice = Integer.parseInt(sp.getString("baecha_Effect", "0"));
            // With nothing saved, Data.fontSize becomes 17, which setupTextView uses as the text
            // size in sp.
            Data.fontSize = Integer.parseInt(sp.getString("font_size", "17"));
            Data.fontStyle = Integer.parseInt(sp.getString("font_bold", "0"));
            Data.orderLayout = sp.getInt("ORDER_VIEW", 0);
            Data.mapType = sp.getInt("ORDER_MAP", 0);
            Data.listMode = sp.getInt("SCROLL_LOADING", 0);
            Data.tab1Filter = sp.getInt("BAECHA_FLAG", 0);
            // FINISH_FLAG, TTS_ALARM and SWIPE default to 1, and the other int settings default to
            // 0.
            Data.tab2Filter = sp.getInt("FINISH_FLAG", 1);
            Data.timeMode = sp.getInt("SHOW_COOKTIME", 0);
            Data.voiceMode = sp.getInt("TTS_ALARM", 1);
            Data.swipeMode = sp.getInt("SWIPE", 1);
            Data.addrSearchA = sp.getBoolean("SEARCH_NOT_SHOW_DONG_AREA", false);
            Data.addrSearchB = sp.getBoolean("SHOW_DEST_ADDRESS", true);
            Data.panelMode = sp.getBoolean("ORDER_CLICK_PANEL", false);
            Data.popupMode = sp.getBoolean("CALL_LIST_PICKUP", false);

            // With nothing saved, cardTmType becomes "1", searchBrCode becomes "", ownerName
            // becomes "ALL", and the two branch names get fixed display labels.
            UserData.getInstance().cardTmType = sp.getString("CARD_TM_TYPE", "1");
            UserData.getInstance().searchBrCode = sp.getString("SELECTED_BR_NO_NEW", "");
            UserData.getInstance().searchBrName = sp.getString("SELECTED_BR_NAME_NEW", "선택");
            UserData.getInstance().ownerName = sp.getString("SELECTED_BR_NO_MULIT", "ALL");
            UserData.getInstance().multiBrName = sp.getString("SELECTED_BR_NAME_MULIT", "전체");

        } else if (type.equals("push")) {
            Data.pushToken = sp.getString("PUSH_DEVICE", "");
            Data.channelPushToken = sp.getString("PUSH_DEVICE_CHANNEL_TALK", "");
            Data.channelTalkAgreed = sp.getBoolean("AGREE_CHANNEL_IO_SEND_PHONE", false);
            Data.channelTalkDisagreed = sp.getBoolean("AGREE_CHANNEL_IO_SEND_PHONE_NOT_AGREE", false);

        } else if (type.equals("carrier")) {
            Data.carrierSort = sp.getInt("SORT_CARRIER_INFO", 0);
            Data.carrierSortType = sp.getInt("SORT_CARRIER_INFO_TYPE", 0);
        }
    }

    /**
     * Writes the current field values for the group named by type into the file of that name.
     * Nothing is stored until the commit at the end, which writes synchronously; its boolean
     * result is not checked.
     */
    public static void saveSettings(Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit();
        if (type.equals("login")) {
            editor.putString("USER_ID", UserData.getInstance().loginId);

            // Despite its name, id holds the password, not the login id.
            String id = UserData.getInstance().password;
            String encoded = null;

            byte[] eByte = null;
            try {
                // Throws NullPointerException if password is null. The length argument is the
                // byte count of the UTF-8 form, not the character count.
                eByte = KISA_SEED_CBC.j(SeedCrypto.key, SeedCrypto.iv, id.getBytes("utf-8"), id.getBytes("utf-8").length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // eByte stays null only if the UTF-8 lookup threw, and then encoded stays null as
            // well.
            if (eByte != null) {
                // Encodes with Base64.DEFAULT, which matches flag 0 in loadSettings.
                eByte = Base64.encode(eByte, Base64.DEFAULT);

                try {
                    encoded = new String(eByte, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // When encoded is null, putString removes USER_PWD_E, so the next loadSettings gives
            // password "".
            editor.putString("USER_PWD_E", encoded);
            editor.putBoolean("USER_ID_SAVE", UserData.getInstance().saveLoginId);

        } else if (type.equals("setup")) {
            // These four go in as strings through "" + int, so fontSize 17 is stored as "17" and
            // loadSettings parses it back.
            editor.putString("order_Effect", "" + Data.alertType);
            editor.putString("baecha_Effect", "" + Data.soundChoice);
            editor.putString("font_size", "" + Data.fontSize);
            editor.putString("font_bold", "" + Data.fontStyle);
            editor.putInt("ORDER_VIEW", Data.orderLayout);
            editor.putInt("ORDER_MAP", Data.mapType);

            editor.putString("CARD_TM_TYPE", UserData.getInstance().cardTmType);
            editor.putInt("SCROLL_LOADING", Data.listMode);
            editor.putInt("BAECHA_FLAG", Data.tab1Filter);
            editor.putInt("FINISH_FLAG", Data.tab2Filter);
            editor.putInt("SHOW_COOKTIME", Data.timeMode);
            editor.putInt("TTS_ALARM", Data.voiceMode);
            editor.putInt("SWIPE", Data.swipeMode);
            editor.putBoolean("SHOW_DEST_ADDRESS", Data.addrSearchB);
            editor.putBoolean("SEARCH_NOT_SHOW_DONG_AREA", Data.addrSearchA);
            editor.putString("SELECTED_BR_NO_NEW", UserData.getInstance().searchBrCode);
            editor.putString("SELECTED_BR_NAME_NEW", UserData.getInstance().searchBrName);
            editor.putString("SELECTED_BR_NO_MULIT", UserData.getInstance().ownerName);
            editor.putString("SELECTED_BR_NAME_MULIT", UserData.getInstance().multiBrName);

            editor.putBoolean("ORDER_CLICK_PANEL", Data.panelMode);
            editor.putBoolean("CALL_LIST_PICKUP", Data.popupMode);

            editor.putString("SELECTED_BR_NO_NEW", UserData.getInstance().searchBrCode);
            editor.putString("SELECTED_BR_NAME_NEW", UserData.getInstance().searchBrName);
            editor.putString("SELECTED_BR_NO_MULIT", UserData.getInstance().ownerName);
            editor.putString("SELECTED_BR_NAME_MULIT", UserData.getInstance().multiBrName);

        } else if (type.equals("push")) {
            editor.putString("PUSH_DEVICE", Data.pushToken);
            editor.putString("PUSH_DEVICE_CHANNEL_TALK", Data.channelPushToken);
            editor.putBoolean("AGREE_CHANNEL_IO_SEND_PHONE", Data.channelTalkAgreed);
            editor.putBoolean("AGREE_CHANNEL_IO_SEND_PHONE_NOT_AGREE", Data.channelTalkDisagreed);

        } else if (type.equals("carrier")) {
            editor.putInt("SORT_CARRIER_INFO", Data.carrierSort);
            editor.putInt("SORT_CARRIER_INFO_TYPE", Data.carrierSortType);
        }
        editor.commit();
    }

    /**
     * Always edits the "setup" file, whatever group the key belongs to. A key that is not present
     * leaves the file unchanged.
     */
    public static void removeSetting(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setup", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Empties the whole settings file of that name.
     */
    public static void clearSettings(Context context, String name) {
        // After this, a loadSettings call for the same name gets every default.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
