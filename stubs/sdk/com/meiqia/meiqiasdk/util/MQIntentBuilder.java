/*
 * Stands in for the Meiqia customer-service SDK's chat intent (com.meiqia.meiqiasdk.util; the SDK is not served and its
 * chat service can't be had): builds the intent of MQChatActivity, the stand-in's plain chat page.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public final class MQIntentBuilder {

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, MQChatActivity.class);
    }

    /** The app's own id of the user, which the service would tie the conversation to. */
    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(MQChatActivity.CUSTOMIZED_ID, customizedId);
        return this;
    }

    /** What the service would show the agent about the user (nickname, phone, avatar). */
    public MQIntentBuilder updateClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQChatActivity.CLIENT_INFO, clientInfo);
        return this;
    }

    /** A message put ready in the input field. */
    public MQIntentBuilder setPreSendTextMessage(String message) {
        intent.putExtra(MQChatActivity.PRE_SEND_TEXT, message);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
