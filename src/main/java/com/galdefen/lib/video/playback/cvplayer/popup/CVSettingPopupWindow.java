/*
 * Right-side settings popup for the current play item. One row toggles the auto-play-next
 * preference, keeping the switch and PlayerSettings in step and toasting the new state. The popup
 * also shows the item's id: the whole id for VOD items, or, for live items, its
 * underscore-separated parts as live and replay ids, with the replay row shown only then.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.PlayItem;
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerToastUtil;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

public class CVSettingPopupWindow extends CVRightPopupWindow {


    public CVSettingPopupWindow(Context context, PlayItem playItem) {
        super(context);
        setContentView(R.layout.cv_popup_window_setting);
        // Replaces the base width of 35% of the screen.
        setWidth(PlayerUtil.dip2px(context,300));
        View viewAutoNextEnable = findViewById(R.id.rl_auto_next_enable);
        // The switch is found by its "switch" tag inside the row, and its initial state comes from
        // the stored preference.
        SwitchCompat switchAutoNextEnable = viewAutoNextEnable.findViewWithTag("switch");
        switchAutoNextEnable.setChecked(PlayerSettings.getAutoPlayNext(getContext()));
        viewAutoNextEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is derived from the stored preference rather than the switch, so
                // the stored value stays the source of truth; for example, stored true gives
                // false, which is then shown and saved.
                boolean checked = !PlayerSettings.getAutoPlayNext(getContext());
                switchAutoNextEnable.setChecked(checked);
                PlayerSettings.setAutoPlayNext(getContext(),checked);
                toastIsOpen(viewAutoNextEnable, checked);
            }
        });

        TextView tvVideoOrLive = (TextView) findViewById(R.id.tv_video_or_live);
        TextView tvVideoId = (TextView) findViewById(R.id.tv_video_id);

        LinearLayout llReplay = (LinearLayout) findViewById(R.id.ll_replay);
        TextView tvReplayId = (TextView) findViewById(R.id.tv_replay_id);

        boolean vod = playItem.getMediaSourceType().vod;
        if (vod) {
            llReplay.setVisibility(View.GONE);
            tvVideoOrLive.setText("视频编号");
            tvVideoId.setText(playItem.getVideoId());
        } else {
            llReplay.setVisibility(View.VISIBLE);
            tvVideoOrLive.setText("直播编号");
            // For example, "abc_42" shows "abc" as the live id and "42" as the replay id; any text
            // after a second underscore is not shown.
            String[] split = playItem.getVideoId().split("_");
            tvVideoId.setText(split[0]);
            tvReplayId.setText(split[1]);
        }

    }
    private void toastIsOpen(View view, boolean isOpen){
        // The toast prefix is the text of the view tagged "option" in the row, or empty when there
        // is none, and the open or close string follows it.
        TextView tv = view.findViewWithTag("option");
        String op = "";
        if (tv!=null){
            op = tv.getText().toString();
        }

        PlayerToastUtil.showToast(getContext(),op+ getContext().getString(isOpen ? R.string.cv_open : R.string.cv_close));
    }
}
