// Stand-in for the ShanYan (Chuanglan) one-click login SDK: callback of OneKeyLoginManager.init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    /** code 1022 = initialised; any other code = failed (see OneKeyLoginManager). */
    void getInitStatus(int code, String result);
}
