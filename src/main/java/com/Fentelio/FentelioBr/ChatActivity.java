/*
 * Runs one chat conversation: it loads earlier messages or opens a new conversation, sends typed
 * text, and appends messages pushed to it by broadcast. initViews reads the partner, the title and
 * the room number (msgNo) from the launching intent, clears UserData.reviewList and registers
 * messageReceiver. loadData then relies on the list view and the isNewChat flag set there. Parser
 * runs the server calls in the background: mode 1 fetches a room's messages, mode 2 sends text and
 * mode 3 starts a new conversation. After mode 1 or 3 succeeds, the messages are read from
 * UserData.reviewList, and every displayed message passes through showMessage, which keeps the
 * adapter's day-change flags in step.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Fentelio.chat.ChatAdapter;
import com.Fentelio.chat.ChatMessage;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"NewApi"})
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    // Tag for log lines from this screen and its Parser. Other log lines use "KTJ".
    public final String logTag = "ChatActivity";
    public ChatAdapter adapter;
    public String userId;
    public String userName;
    public ListView messageList;
    // The list handed to the ChatAdapter in loadData.
    public ArrayList messages;
    // True when the intent carried no msgNo. In that case loadData starts a new conversation
    // instead of fetching a history.
    public boolean isNewChat;
    public EditText inputField;
    public String msgNo;
    public String title;
    public IntentFilter messageFilter;
    // Receives "chat_add_message" broadcasts whose extras hold a serialized ChatMessage under
    // "ChatMessage". Text that is null, empty or the literal string "null" is dropped, and any
    // other message is appended through showMessage.
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            ChatMessage chatMessage = (ChatMessage) intent.getExtras().getSerializable("ChatMessage");
            if (chatMessage.text == null || chatMessage.text.isEmpty() || chatMessage.text.equals("null")) {
                return;
            }
            ChatActivity.this.showMessage(chatMessage);
        }
    };

    @Override // android.app.Activity
    public final void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Request 1 is the login alert started by loadData. Whatever result it returns, the app
        // goes to IntroActivity and this screen closes.
        if (i2 == 1) {
            startActivity(new Intent(this.currentActivity, IntroActivity.class));
            finish();
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        finish();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.signOffButton) {
            finish();
            return;
        }
        if (id != R.id.sendButton) {
            return;
        }
        // Only non-empty text is sent. The message is built locally and shown at once, before the
        // server answers. If the send later fails, only an alert appears and the message stays in
        // the list.
        String text = this.inputField.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.senderId = UserData.getInstance().loginId;
        chatMessage.time = this.userId;
        chatMessage.text = text;
        long currentTimeMillis = System.currentTimeMillis();
        // showMessage compares sendDate with the previous message. A name flag of true therefore
        // marks a change of day.
        chatMessage.sendDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
        long currentTimeMillis2 = System.currentTimeMillis();
        // Formats the time of day on a 12-hour clock with the AM/PM marker first, for example "PM
        // 3:05" in an English locale.
        chatMessage.sendTime = new SimpleDateFormat("a h:mm").format(new Date(currentTimeMillis2));
        ArrayList arrayList = new ArrayList();
        // Sending needs at least one reviewList entry, since the room (msgNo) of entry 0 is the first
        // send argument. With no entry, only a toast is shown.
        if (UserData.getInstance().reviewList == null || UserData.getInstance().reviewList.size() == 0) {
            Toast.makeText(this, "채팅방이 생성되지 않았습니다", Toast.LENGTH_SHORT).show();
        } else {
            arrayList.add(((ChatMessage) UserData.getInstance().reviewList.get(0)).msgNo);
            arrayList.add(text);
            new Parser(2).execute(new List[]{arrayList});
            // The field is cleared only on the branch that sends, so text typed while no room
            // exists stays for another try.
            this.inputField.setText("");
            showMessage(chatMessage);
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        // Cleared before teardown. initViews sets it to true.
        Data.initialized = false;
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is ignored here just as it is when registering in initViews.
        try {
            BroadcastReceiver broadcastReceiver = this.messageReceiver;
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException unused) {
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up button in the action bar. It closes the screen.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        Log.d("KTJ", "onResume()");
        // A notification id passed in the intent is cancelled once and then removed from the
        // intent, so a later resume does not cancel it again. The value -1 means none was passed.
        int intExtra = this.intent.getIntExtra("notification_id", -1);
        if (intExtra != -1) {
            this.intent.removeExtra("notification_id");
            ((NotificationManager) getSystemService("notification")).cancel(intExtra);
        }
    }

    @Override // com.Fentelio.FentelioBr.BaseActivity
    public final void initViews() {
        initActivity(this, R.layout.activity_chatting);
        Data.initialized = true;
        // Reads the partner's id and name. The title falls back to the name when IN_MSG_TITLE is
        // missing.
        this.userId = this.intent.getExtras().getString("IN_USER_ID");
        this.userName = this.intent.getExtras().getString("IN_USER_NAME");
        String titleText = Util.orDefault(this.intent.getExtras().getString("IN_MSG_TITLE"), this.userName);
        this.title = titleText;
        ((TextView) findViewById(R.id.titleTextView)).setText(titleText);
        this.intent.getExtras().getString("REQ_ORD_NO");
        this.msgNo = this.intent.getExtras().getString("IN_MSG_NO");
        // Cleared so that messages from an earlier room are neither shown here nor used as the
        // send target.
        UserData.getInstance().reviewList.clear();
        this.messageList = (ListView) findViewById(R.id.mainListView);
        this.inputField = (EditText) findViewById(R.id.inputField);
        ((Button) findViewById(R.id.sendButton)).setOnClickListener(this);
        ((Button) findViewById(R.id.signOffButton)).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        this.messageFilter = intentFilter;
        intentFilter.addAction("chat_add_message");
        try {
            BroadcastReceiver broadcastReceiver = this.messageReceiver;
            if (broadcastReceiver != null) {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
                ContextCompat.registerReceiver(this, broadcastReceiver, this.messageFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (IllegalArgumentException unused) {
        }
        if (Util.isEmpty(this.msgNo)) {
            this.isNewChat = true;
        } else {
            this.isNewChat = false;
        }
    }

    @Override // com.Fentelio.FentelioBr.BaseActivity
    public final void loadData() {
        // Without a login id, an alert is started for request 1, and its result in
        // onActivityResult then leads to IntroActivity.
        if (UserData.getInstance().loginId == null) {
            Intent intent = new Intent(this.currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", "로그인 정보가 없습니다. 로그인 바랍니다.");
            startActivityForResult(intent, 1);
            return;
        }
        ArrayList arrayList = new ArrayList();
        this.messages = arrayList;
        // Each call creates a new list and a new adapter, so any messages shown before are
        // discarded.
        ChatAdapter chatAdapter = new ChatAdapter(this, arrayList);
        this.adapter = chatAdapter;
        this.messageList.setAdapter(chatAdapter);
        if (this.isNewChat) {
            // Mode 3 takes four strings, and only the fourth, the partner's user id, is filled.
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add("");
            arrayList2.add("");
            arrayList2.add("");
            arrayList2.add(this.userId);
            new Parser(3).execute(new List[]{arrayList2});
            return;
        }
        ArrayList arrayList3 = new ArrayList();
        // Mode 1 takes only the room number, which is empty when none was passed.
        arrayList3.add(Util.orDefault(this.msgNo, ""));
        new Parser(1).execute(new List[]{arrayList3});
    }

    // showName runs in parallel with messages. Each entry is true when sendDate differs from the
    // previous message's. The first message always gets true and resets the list. Two messages
    // from the same day therefore give true then false.
    public final void showMessage(ChatMessage chatMessage) {
        boolean isDifferent;
        String str = "displayMessage : " + chatMessage.text;
        Log.d(this.logTag, str);
        ChatAdapter chatAdapter = this.adapter;
        List<ChatMessage> list = chatAdapter.messages;
        int size = list.size();
        ArrayList arrayList = chatAdapter.showName;
        if (size > 0) {
            ChatMessage lastMessage = list.get(size - 1);
            if (chatMessage.sendDate.equals(lastMessage.sendDate)) {
                isDifferent = false;
            } else {
                isDifferent = true;
            }
            arrayList.add(Boolean.valueOf(isDifferent));
        } else {
            arrayList.clear();
            arrayList.add(Boolean.TRUE);
        }
        list.add(chatMessage);
        this.adapter.notifyDataSetChanged();
        // Scrolls to the newest row after each add.
        this.messageList.setSelection(this.messageList.getCount() - 1);
    }

    public class Parser extends AsyncTask {
        public String errorMessage;
        /**
         * 1 fetches messages, 2 sends and 3 starts a conversation. Any other value does nothing in
         * doInBackground or onPostExecute.
         */
        public int mode = -1;
        /**
         * A one-element array that the Maneger call writes its status into. 1 means success.
         */
        public final int[] resultCode = new int[1];

        public Parser(int i2) {
            Log.d("KTJ", "Parser(" + i2 + ")");
            this.mode = i2;
        }

        @Override // android.os.AsyncTask
        public final void onCancelled() {
            super.onCancelled();
            Log.d("KTJ", "onCancelled()");
            Indicator indicator = ChatActivity.this.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            Intent intent = new Intent(ChatActivity.this.currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", ChatActivity.this.currentActivity.getText(R.string.networkError) + "\n내가 문제인거니?");
            ChatActivity.this.startActivity(intent);
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Object obj) {
            super.onPostExecute((Void) obj);
            Log.d("KTJ", "onPostExecute()");
            Indicator indicator = ChatActivity.this.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            if (isCancelled()) {
                Intent intent = new Intent(ChatActivity.this.currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", this.errorMessage);
                ChatActivity.this.startActivity(intent);
                return;
            }
            int i2 = this.mode;
            ChatActivity chatActivity = ChatActivity.this;
            int[] resultCode = this.resultCode;
            String str = chatActivity.logTag;
            // Modes 1 and 3 handle results the same way. On success, each usable message in
            // reviewList is shown in list order, and on failure Data.serverMessage is shown in an
            // alert.
            if (i2 == 1) {
                if (resultCode[0] == 1) {
                    Log.d(str, "PARSE_REQ_MESSAGE START");
                    for (int i3 = 0; i3 < UserData.getInstance().reviewList.size(); i3++) {
                        ChatMessage chatMessage = (ChatMessage) UserData.getInstance().reviewList.get(i3);
                        if (chatMessage.text != null && !chatMessage.text.isEmpty() && !chatMessage.text.equals("null")) {
                            chatActivity.showMessage(chatMessage);
                        }
                    }
                    Log.d(str, "PARSE_REQ_MESSAGE END");
                    return;
                }
                Intent intent2 = new Intent(chatActivity.currentActivity, AlertActivity.class);
                intent2.putExtra("requestCode", 1);
                intent2.putExtra("message", Data.serverMessage);
                chatActivity.startActivity(intent2);
                return;
            }
            if (i2 != 2) {
                if (i2 == 3) {
                    if (resultCode[0] == 1) {
                        Log.d(str, "PARSE_REQ_MESSAGE START");
                        for (int i4 = 0; i4 < UserData.getInstance().reviewList.size(); i4++) {
                            ChatMessage chatMessage2 = (ChatMessage) UserData.getInstance().reviewList.get(i4);
                            if (chatMessage2.text != null && !chatMessage2.text.isEmpty() && !chatMessage2.text.equals("null")) {
                                chatActivity.showMessage(chatMessage2);
                            }
                        }
                        Log.d(str, "PARSE_REQ_MESSAGE END");
                        return;
                    }
                    Intent intent3 = new Intent(chatActivity.currentActivity, AlertActivity.class);
                    intent3.putExtra("requestCode", 1);
                    intent3.putExtra("message", Data.serverMessage);
                    chatActivity.startActivity(intent3);
                    return;
                }
                return;
            }
            // On success mode 2 has nothing to show, since onClick already appended the message.
            if (resultCode[0] != 1) {
                Intent intent4 = new Intent(chatActivity.currentActivity, AlertActivity.class);
                intent4.putExtra("requestCode", 1);
                intent4.putExtra("message", Data.serverMessage);
                chatActivity.startActivity(intent4);
            }
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            Log.d("KTJ", "onPreExecute()");
            if (!isCancelled()) {
                ChatActivity.this.indicator.show();
            }
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(Object[] objArr) {
            List[] listArr = (List[]) objArr;
            Log.d("KTJ", "doInBackground()");
            try {
                List list = listArr[0];
                int i2 = this.mode;
                int[] resultCode = this.resultCode;
                if (i2 != 1) {
                    if (i2 != 2) {
                        if (i2 != 3) {
                            return null;
                        }
                        Maneger.getInstance().startMessage(resultCode, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3));
                        return null;
                    }
                    Maneger.getInstance().reqMessageSend(resultCode, (String) list.get(0), (String) list.get(1));
                    return null;
                }
                Log.d("KTJ", "doInBackground() _ PARSE_REQUEST_MESSAGE");
                Maneger.getInstance().getMessageList(resultCode, (String) list.get(0));
                Log.d("KTJ", "doInBackground() _ PARSE_REQUEST_MESSAGE END !!!");
                return null;
            } catch (Exception e2) {
                this.errorMessage = e2.toString();
                cancel(true);
                return null;
            }
        }
    }
}
