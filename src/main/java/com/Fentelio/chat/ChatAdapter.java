/*
 * Supplies rows for a chat list from a list of ChatMessage objects. getView inflates a fresh row
 * on every call and styles it by sender: messages whose senderId equals the login id captured at
 * construction get the "mine" bubble aligned right, and all others get the "other" bubble aligned
 * left. showName is a parallel list that the caller fills; it must hold one Boolean per message
 * position, because getView reads it to decide whether the date header is shown.
 */
package com.Fentelio.chat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fentelio.FentelioBr.R;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 and getItem returns null.
     */
    public final List messages;
    public final Activity activity;
    /**
     * Read once in the constructor, so a later login change is not reflected until a new adapter
     * is created.
     */
    public final String currentUserId;

    /**
     * Holds a Boolean for each message index; getView unboxes the entry at the row's position.
     */
    public final ArrayList showName = new ArrayList();

    public static class ViewHolder {
        public TextView messageText;
        public TextView timeText;
        public TextView nameText;
        public TextView extraText;
        public LinearLayout bubbleContainer;
        public LinearLayout bubbleLayout;
        public LinearLayout nameLayout;
    }

    public ChatAdapter(Activity ctx, List messagesList) {
        this.activity = ctx;
        this.messages = messagesList;
        currentUserId = UserData.getInstance().loginId;
    }

    public int getCount() {
        if (this.messages != null) {
            return this.messages.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        if (this.messages != null) {
            return this.messages.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message;
        if (this.messages != null) {
            message = (ChatMessage) this.messages.get(position);
        } else {
            message = null;
        }
        // A new row is inflated on every call instead of reusing convertView, so each row starts
        // from the layout's default rules before the branches below add or clear them.
        View view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_chat_message, null);
        ViewHolder holder = new ViewHolder();
        holder.messageText = (TextView) view.findViewById(R.id.message_text);
        holder.bubbleContainer = (LinearLayout) view.findViewById(R.id.message_bubble_container);
        holder.nameText = (TextView) view.findViewById(R.id.name_text);
        holder.bubbleLayout = (LinearLayout) view.findViewById(R.id.bubble_layout);
        holder.timeText = (TextView) view.findViewById(R.id.time_text);
        holder.extraText = (TextView) view.findViewById(R.id.extra_text);
        holder.nameLayout = (LinearLayout) view.findViewById(R.id.name_container);
        view.setTag(holder);
        String writerId = message.senderId;
        // equals is called on the login id, so a null senderId falls into the other-sender branch.
        if (currentUserId.equals(writerId)) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_mine);
            // timeText carries the bracketed sender name (set below), so the name is hidden for
            // the user's own messages.
            holder.timeText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) holder.bubbleContainer.getLayoutParams();
            // addRule with 0 clears the opposite alignment; without it the row would keep both
            // left and right alignment from the layout and stretch or misplace the bubble.
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.bubbleContainer.setLayoutParams(containerParams);

            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.bubbleLayout.setLayoutParams(bubbleParams);

            RelativeLayout.LayoutParams extraParams = (RelativeLayout.LayoutParams) holder.extraText.getLayoutParams();
            // extraText shows the send time, placed left of the bubble for own messages and right
            // of it for others.
            extraParams.addRule(RelativeLayout.LEFT_OF, holder.bubbleLayout.getId());
            holder.extraText.setLayoutParams(extraParams);

            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) holder.timeText.getLayoutParams();
            timeParams.gravity = Gravity.RIGHT;
            holder.timeText.setLayoutParams(timeParams);

        } else {
            holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_other);
            holder.timeText.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams containerParams2 = (RelativeLayout.LayoutParams) holder.bubbleContainer.getLayoutParams();
            containerParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            containerParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.bubbleContainer.setLayoutParams(containerParams2);

            RelativeLayout.LayoutParams bubbleParams2 = (RelativeLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            bubbleParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            bubbleParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.bubbleLayout.setLayoutParams(bubbleParams2);

            RelativeLayout.LayoutParams bubbleParams22 = (RelativeLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            bubbleParams22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            bubbleParams22.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.bubbleLayout.setLayoutParams(bubbleParams22);

            RelativeLayout.LayoutParams extraParams = (RelativeLayout.LayoutParams) holder.extraText.getLayoutParams();
            extraParams.addRule(RelativeLayout.RIGHT_OF, holder.bubbleLayout.getId());
            holder.extraText.setLayoutParams(extraParams);

            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) holder.timeText.getLayoutParams();
            timeParams.gravity = Gravity.LEFT;
            holder.timeText.setLayoutParams(timeParams);

        }
        Log.d("ChatActivity", "getView called 3 _ " + message.text);

        float size = (float) Data.fontSize;
        // fontSize is a font size in sp. For example,
        // 18 gives 18 sp text.
        holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        holder.messageText.setText(message.text);

        Log.d("ChatActivity", "getView called 4 ");

        // timeText shows the sender name in brackets, for example a name "A" gives "[A]", while
        // extraText gets sendTime.
        holder.timeText.setText("[" + message.senderName + "]");
        holder.extraText.setText(message.sendTime);

        // When the flag is true, the name row is shown with sendDate as a header; otherwise it is
        // collapsed and its text cleared.
        boolean viewName = ((Boolean) this.showName.get(position)).booleanValue();
        if (viewName) {
            holder.nameLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(message.sendDate);
        } else {
            holder.nameLayout.setVisibility(View.GONE);
            holder.nameText.setText("");
        }
        return view;
    }
}
