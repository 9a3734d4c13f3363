/*
 * Stands in for the Meiqia SDK's chat page (the SDK is not served and its chat service can't be had): a plain page with
 * the conversation so far, an input holding the preset message and a send button. Sent messages are listed; no agent
 * answers, since no service is behind it.
 */
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MQChatActivity extends Activity {

    static final String CUSTOMIZED_ID = "mq_customized_id";
    static final String CLIENT_INFO = "mq_client_info";
    static final String PRE_SEND_TEXT = "mq_pre_send_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线咨询");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView messages = new TextView(this);
        messages.setText("客服暂时不在线，请留言");
        EditText input = new EditText(this);
        input.setText(getIntent().getStringExtra(PRE_SEND_TEXT));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (input.getText().length() == 0) return;
            messages.append("\n我：" + input.getText());
            input.setText("");
        });
        page.addView(messages);
        page.addView(input);
        page.addView(send);
        setContentView(page);
    }
}
