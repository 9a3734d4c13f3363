// Stand-in for JsBridge (com.github.lzyzsd:jsbridge) CallBackFunction: carries a reply back to the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
