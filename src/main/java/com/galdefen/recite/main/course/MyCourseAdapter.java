/*
 * Shows course entries in a RecyclerView, one item_kebiao row per MyKebiaoBean.DataBean, and lets
 * ListAdapter work out the changes between submitted lists. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its children once. onBindViewHolder then fills the row and picks its styling
 * and click targets from the bean's isready value. A click opens either the live page through
 * CourseComponent or CourseStudyActivity, or does nothing. Each click handler reports to
 * SensorsDataAutoTrackHelper, and live clicks also go to the shared buttonClickEvent.
 */
package com.galdefen.recite.main.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.edu.todo.ielts.service.statistics.ButtonClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.android.framework.ComponentLoader;
import com.galdefen.business.course.CourseComponent;
import com.galdefen.business.course.MyKebiaoBean;
import com.galdefen.business.course.courseDetail.CourseStudyActivity;
import com.galdefen.recite.R;

class MyCourseAdapter extends ListAdapter<MyKebiaoBean.DataBean, MyCourseAdapter.ViewHolder> {
    protected MyCourseAdapter() {
        super(new DiffUtil.ItemCallback<MyKebiaoBean.DataBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull MyKebiaoBean.DataBean oldItem, @NonNull MyKebiaoBean.DataBean newItem) {
                // Items match only when they are the same object, so newly built beans are diffed
                // as removals and insertions even when their data is equal. Content equality then
                // relies on DataBean.equals.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull MyKebiaoBean.DataBean oldItem, @NonNull MyKebiaoBean.DataBean newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_kebiao, parent, false));
    }

    /**
     * One event instance, created with a fixed label, is shared by all rows.
     */
    private final ButtonClickEvent buttonClickEvent = new ButtonClickEvent("我的课程");

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyKebiaoBean.DataBean bean = getItem(position);
        final String bname = bean.getBname();
        final String teacher = bean.getHname();
        final int courseid = bean.getCourseid();
        String shownameBeta = bean.getShownameBeta();
        final String classname = bean.getClassname();
        final int isready = bean.getIsready();
        final int liveid = bean.getLiveid();
        int precent = bean.getPrecent();
        String picbk = bean.getPicbk();
        String showCourseTime = bean.getShowCourseTime();
        // For example, bname "A" and teacher "B" show as "A/B".
        holder.kejieshu.setText(bname + "/" + teacher);
        holder.banji.setText(classname);
        holder.time.setText(showCourseTime);
        holder.progressBar.setProgress(precent);
        // Recycled holders keep the previous row's styling. The default color, background, state
        // text and hidden gif are therefore reset before the isready branches change them.
        holder.state.setTextColor(Color.parseColor("#fbd45d"));
        holder.liveLl.setBackgroundResource(0);
        holder.state.setText(shownameBeta);
        holder.gif.setVisibility(View.GONE);
        // isready 2 marks a live row, with the highlighted background and the animated drawable
        // loaded by Glide as a GIF. A value of 1 keeps no background, 3 or 4 change only the state
        // color, and other values keep the defaults.
        if (isready == 2) {
            holder.state.setTextColor(Color.parseColor("#fbd45d"));
            holder.liveLl.setBackgroundResource(R.drawable.anzhengzaixue);
            holder.gif.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .asGif()
                    .load(R.drawable.live_kebiao)
                    .into(holder.gif);
        } else if (isready == 1) {
            holder.liveLl.setBackgroundResource(0);
        } else if (isready == 4 | isready == 3) {
            holder.state.setTextColor(Color.parseColor("#c8c8c8"));
        }

        // The listener captures this row's final locals. isready 2 opens the live page and tracks
        // the click label, 5 or 6 do nothing beyond analytics, and any other value opens the
        // course detail page.
        holder.liveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isready == 2) {
                    startLivePage(v.getContext(), classname, courseid, liveid);
                    buttonClickEvent.track("观看视频");
                } else if (isready == 5 | isready == 6) {
                    // 点击无效
                } else {
                    startCourseDetailPage(v.getContext(), courseid);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Glide shows the placeholder drawable until picbk loads.
        Glide.with(holder.image).load(picbk).placeholder(R.drawable.mrleibiaotu).into(holder.image);

        // The whole row acts like liveLl except that it never opens the live page, so the rest of
        // a live row still goes to course detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isready == 5 | isready == 6) {
                    // 点击无效
                } else {
                    startCourseDetailPage(v.getContext(), courseid);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the last row shows view2. With 3 items, position 2 shows it and positions 0 and 1
        // hide it.
        if (position == getItemCount() - 1) {
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.view2.setVisibility(View.GONE);
        }
    }

    private void startLivePage(Context context, String classname, int courseid, int liveid) {
        // Gets CourseComponent from the ComponentLoader instance and delegates the navigation to
        // it.
        ComponentLoader.Companion.getInstance().get(CourseComponent.class).startLivePage(context, classname, courseid, liveid);
    }

    private void startCourseDetailPage(Context context, int courseid) {
        // courseid is passed as a string, so 42 becomes "42".
        CourseStudyActivity.startActivity(context, "" + courseid);
    }

    /**
     * Caches child views found by ID once per inflated row, without using ItemKebiaoBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView banji;
        TextView kejieshu;
        TextView state;
        TextView time;
        ProgressBar progressBar;
        View liveLl;
        ImageView image;
        ImageView gif;
        View view2;
        RoundedCornersFrameLayout roundedCornersFrameLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            view2 = itemView.findViewById(R.id.view2);
            banji = itemView.findViewById(R.id.banji);
            kejieshu = itemView.findViewById(R.id.kejieshu);
            state = itemView.findViewById(R.id.state);
            time = itemView.findViewById(R.id.time);
            progressBar = itemView.findViewById(R.id.progress);
            image = itemView.findViewById(R.id.image);
            gif = itemView.findViewById(R.id.gif);
            liveLl = itemView.findViewById(R.id.live_ll);
            roundedCornersFrameLayout = itemView.findViewById(R.id.round_corner_frame_layout);
            // The corner radius is 10dp converted to pixels for the current screen density.
            roundedCornersFrameLayout.setCorners(ConvertUtils.dp2px(10f));
        }
    }
}
