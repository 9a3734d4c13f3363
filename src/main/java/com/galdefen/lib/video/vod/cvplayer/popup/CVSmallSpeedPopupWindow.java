/*
 * Shows a list of fixed playback speeds as an overlay covering a parent view. The speed saved in
 * PlayerSettings is read once, at construction, and its row is highlighted. Picking a different
 * row saves the new speed, notifies the optional listener, dismisses the overlay and shows a
 * toast. A tap outside the rows that reaches the root view also dismisses the overlay.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.vod.R;
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings;
import com.galdefen.lib.video.PlayerToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CVSmallSpeedPopupWindow extends PopupWindow {
    /**
     * Speeds offered, in list order. Adapter positions index straight into this list, and its size
     * is the item count.
     */
    static final List<Float> SPEED_ARRAY = new ArrayList<>();

    static {
        SPEED_ARRAY.add(1.0f);
        SPEED_ARRAY.add(1.2f);
        SPEED_ARRAY.add(1.5f);
        SPEED_ARRAY.add(1.8f);
        SPEED_ARRAY.add(2.0f);
    }

    private final float mOriginalSpeed;

    public CVSmallSpeedPopupWindow(Context context, ViewGroup parent) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Takes the parent's current size, so the parent must already be laid out; before layout
        // both values are 0.
        setWidth(parent.getWidth());
        setHeight(parent.getHeight());
        setOutsideTouchable(false);
        setFocusable(false);
        setContentView(View.inflate(context, R.layout.vod_popup_window_change_speed_small, null));
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Read only here. Later changes to the saved speed are not reflected in the highlight or
        // in the comparison made on click.
        mOriginalSpeed = PlayerSettings.getPlayBackSpeed(context);
        RecyclerView recyclerView = getContentView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MyAdapter());
    }

    private OnSpeedChangeListener mOnSpeedChangeListener;

    public CVSmallSpeedPopupWindow setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        mOnSpeedChangeListener = listener;
        return this;
    }

    class MyAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item_change_speed, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float speed = SPEED_ARRAY.get(position);
                    // Clicking the row that matches the saved speed only runs the tracking call
                    // and leaves the popup open.
                    if (speed != mOriginalSpeed) {
                        PlayerSettings.setPlayBackSpeed(holder.itemView.getContext(), speed);
                        if (mOnSpeedChangeListener != null) {
                            mOnSpeedChangeListener.onSpeedChange(speed);
                        }
                        dismiss();
                        // The message means "switched to {0}x speed". MessageFormat formats the
                        // float with a number format, so 2.0f reads as 2 and 1.5f as 1.5, unlike
                        // the row label.
                        PlayerToastUtil.showToast(holder.itemView.getContext(), MessageFormat.format("切换至{0}倍速", speed));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView textView = holder.itemView.findViewById(R.id.cc_tv_video_title);
            float speed = SPEED_ARRAY.get(position);
            // String concatenation keeps the decimal, so labels read 1.0x, 1.2x and so on up to
            // 2.0x.
            textView.setText(speed + "x");
            // Marks the row equal to the speed read at construction; for example, a saved 1.5
            // highlights position 2.
            textView.setSelected(mOriginalSpeed == speed);
        }

        @Override
        public int getItemCount() {
            return SPEED_ARRAY.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }
}
