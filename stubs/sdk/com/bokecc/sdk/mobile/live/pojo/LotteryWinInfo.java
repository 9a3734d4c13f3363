// Stand-in for the CC (bokecc) live SDK: the lottery winner part. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class LotteryWinInfo {
    private boolean isWinner;

    public boolean isWinner() {
        return isWinner;
    }

    public void setIsWinner(boolean isWinner) {
        this.isWinner = isWinner;
    }
}
