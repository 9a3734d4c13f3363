// Stand-in for the CC (bokecc) live SDK: a lottery action. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class LotteryAction {
    private LotteryWinInfo lotteryWinInfo;

    public LotteryWinInfo getLotteryWinInfo() {
        return lotteryWinInfo;
    }

    public void setLotteryWinInfo(LotteryWinInfo lotteryWinInfo) {
        this.lotteryWinInfo = lotteryWinInfo;
    }
}
