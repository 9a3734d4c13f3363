// Stand-in for the ShanYan (Chuanglan) one-click login SDK: "auth page opened" callback of
// OneKeyLoginManager.openLoginAuth.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    /** code 1000 = the auth page was started; any other code = it was not. */
    void getOpenLoginAuthStatus(int code, String result);
}
