/*
 * Shows a play list as a scrollable side popup and decides what happens when a row is tapped. The
 * popup is both the window and the adapter's click listener, so a tap goes from the row's click
 * handler into the popup's onItemClick and only then, if allowed, on to the caller's listener.
 * Both classes read the same CVPlayList for its item count, items and current index.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.popup.CVRightPopupWindow;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerToastUtil;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

import java.text.MessageFormat;

public class CVVideoListPopupWindow extends CVRightPopupWindow implements AdapterView.OnItemClickListener {

    private final RecyclerView mRecyclerView;
    private final AdapterView.OnItemClickListener mOnItemClickListener;
    private final CVPlayList mCvPlayerInfoList;
    private final CVVideoListAdapter mCVVideoListAdapter;

    public CVVideoListPopupWindow(Context context, CVPlayList cvPlayerInfoList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        setContentView(R.layout.cv_popup_window_videolist);
        // Converts a fixed width of 270 dp to pixels, so the panel has the same physical width on
        // any screen density.
        setWidth(PlayerUtil.dip2px(context, 270));
        mOnItemClickListener = onItemClickListener;

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mCvPlayerInfoList = cvPlayerInfoList;

        // The popup passes itself as the adapter's listener, so every row tap goes through the
        // checks in onItemClick before the caller sees it.
        mCVVideoListAdapter = new CVVideoListAdapter(mCvPlayerInfoList, CVVideoListPopupWindow.this);
        mRecyclerView.setAdapter(mCVVideoListAdapter);
        // The list is started at the current item, so the entry that is playing is visible when
        // the popup opens.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //滚动到当前播放的视频
        mRecyclerView.scrollToPosition(mCvPlayerInfoList.getCurrentIndex());
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        // Tapping the item that is already playing only shows a toast. The popup stays open and
        // the caller's listener is not called.
        if (pos == mCvPlayerInfoList.getCurrentIndex()) {
            PlayerToastUtil.showToast(view.getContext(), view.getResources().getString(R.string.cv_current_video_is_playing));
        } else {
            PlayItem playItem = mCvPlayerInfoList.getPlayItem(pos);
            // A locked item also only shows a toast. These are the same items that show the lock
            // icon in onBindViewHolder.
            if (!playItem.isPlayable()) {
                PlayerToastUtil.showToast(view.getContext(), view.getResources().getString(R.string.cv_no_play_role));
            } else {
                // The window is dismissed before the tap is forwarded, so it is already closed
                // when the caller switches to the new item.
                dismiss();
                if (mOnItemClickListener != null) {
                    // When the tap came from CVVideoListAdapter, adapter is null and id equals
                    // pos.
                    mOnItemClickListener.onItemClick(adapter, view, pos, id);
                }
            }
        }
    }

    private static class CVVideoListViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView;

        CVVideoListViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.title);
        }
    }


    private static class CVVideoListAdapter extends RecyclerView.Adapter<CVVideoListViewHolder> {

        private final CVPlayList mCVPlayerInfoList;
        private final AdapterView.OnItemClickListener mOnItemClickListener;

        public CVVideoListAdapter(CVPlayList cvPlayerInfoList, AdapterView.OnItemClickListener onItemClickListener) {
            mCVPlayerInfoList = cvPlayerInfoList;
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public CVVideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CVVideoListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_item_video_list, parent, false));
        }

        @Override
        public void onBindViewHolder(CVVideoListViewHolder holder, int position) {
            // The position is read once at bind time and used for the click handler, the title,
            // the lock icon and the selected state.
            final int adapterPosition = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // A RecyclerView is not an AdapterView, so null is passed as the adapter
                        // and the position is passed as both pos and id.
                        mOnItemClickListener.onItemClick(null, holder.itemView, adapterPosition, adapterPosition);
                    }
                }
            });
            PlayItem playItem = mCVPlayerInfoList.getPlayItem(adapterPosition);
            // Numbers the rows from one. For example, position 0 with the title "Intro" shows
            // "1.Intro".
            holder.mTextView.setText(MessageFormat.format("{0}.{1}", adapterPosition + 1, playItem.getTitle()));
            // The lock drawable goes in the right slot only for items that are not playable.
            // Passing 0 leaves a side empty.
            holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, playItem.isPlayable()? 0 : R.drawable.cv_item_locked, 0);
            // Marks only the row whose position matches the current index of the play list.
            holder.mTextView.setSelected(adapterPosition == mCVPlayerInfoList.getCurrentIndex());
        }

        @Override
        public int getItemCount() {
            return mCVPlayerInfoList.getCount();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, which matches the id that the click handler passes
            // on.
            return position;
        }
    }

}
