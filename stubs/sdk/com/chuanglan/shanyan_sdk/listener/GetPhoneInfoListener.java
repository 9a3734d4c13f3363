// Stand-in for the ShanYan (Chuanglan) one-click login SDK: callback of OneKeyLoginManager.getPhoneInfo.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    /** code 1022 = this device's number is available; any other code = not available. */
    void getPhoneInfoStatus(int code, String result);
}
