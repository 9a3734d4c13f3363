/*
 * Shows a right-side list of definition descriptions and reports which entry the user picks. The
 * constructor stores the list, the current index and the listener, inflates the popup layout, and
 * attaches a vertical RecyclerView whose adapter reads those fields directly. Tapping a row other
 * than the current one calls the listener with that row's position, shows a toast with its
 * description and closes the popup. The current row is drawn selected and ignores taps.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerToastUtil;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

import java.text.MessageFormat;
import java.util.List;

public class CVChangeDefinitionPopupWindow extends CVRightPopupWindow {

    private final List<String> mDefinitionDescList;
    private final OnDefinitionChangeListener mOnDefinitionChangeListener;
    private RecyclerView mRecyclerView;
    /**
     * Position in mDefinitionDescList of the definition now in use; it is compared with adapter
     * positions to mark the selected row and to skip taps on it.
     */
    private final int currentDefinitionIndex;

    public CVChangeDefinitionPopupWindow(Context context, int type, List<String> definitionDescList, OnDefinitionChangeListener listener) {
        super(context);
        this.currentDefinitionIndex = type;
        mDefinitionDescList = definitionDescList;
        mOnDefinitionChangeListener = listener;
        // This runs after the base constructor, so the 200dp width replaces the base width of 35%
        // of the screen.
        setWidth(PlayerUtil.dip2px(context,200));
        setContentView(R.layout.cv_popup_window_definiton_change);
        // The lookup works only after setContentView above, because the base findViewById searches
        // the content view.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new MyAdapter());
    }


    public interface OnDefinitionChangeListener {
        void onDefinitionChange(int index);
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_item_change_speed, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than taken from the bind call, so it
                    // matches the row's place when it is tapped.
                    String description = mDefinitionDescList.get(viewHolder.getAdapterPosition());
                    // A tap on the current row does nothing, so the popup stays open; any other
                    // row triggers the change.
                    if (viewHolder.getAdapterPosition() != currentDefinitionIndex) {

                        if (mOnDefinitionChangeListener != null) {
                            mOnDefinitionChangeListener.onDefinitionChange(viewHolder.getAdapterPosition());
                        }
                        // MessageFormat puts the description at {0}, so a description such as
                        // "720P" is appended to the fixed prefix.
                        PlayerToastUtil.showToast(getContext(), MessageFormat.format("切换至{0}", description));
                        dismiss();
                    }
                }
            });
            TextView tv = viewHolder.itemView.findViewById(R.id.cc_tv_video_title);
            tv.setText(mDefinitionDescList.get(position));
            // Only the row whose position equals currentDefinitionIndex is selected; for example,
            // index 1 in a three-item list highlights the second row.
            tv.setSelected(viewHolder.getAdapterPosition() == currentDefinitionIndex);
        }

        @Override
        public int getItemCount() {
            return mDefinitionDescList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return position;
        }
    }
}
