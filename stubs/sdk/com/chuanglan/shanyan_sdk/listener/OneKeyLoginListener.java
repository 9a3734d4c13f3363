// Stand-in for the ShanYan (Chuanglan) one-click login SDK: "login pressed / page closed" callback
// of OneKeyLoginManager.openLoginAuth.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    /** code 1000 = login pressed, result carries the token; 1011 = the user closed the page. */
    void getOneKeyLoginStatus(int code, String result);
}
