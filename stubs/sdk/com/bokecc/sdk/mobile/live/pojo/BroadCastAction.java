// Stand-in for the CC (bokecc) live SDK: a room object the code passes on. Called members only; no video is played.
package com.bokecc.sdk.mobile.live.pojo;

public class BroadCastAction {
}
