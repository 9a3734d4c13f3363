/*
 * Shows one row per past vocabulary test in a RecyclerView, with its start time, estimated level
 * and vocabulary size. Tapping a row opens that test's report through navigation. The bound list
 * can be replaced with setData or extended with addData, and both redraw the whole list.
 */
package com.edu.todo.ielts.business.vocabulary.initial.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.todo.ielts.business.vocabulary.R;
import com.edu.todo.ielts.business.vocabulary.evaluation.EvaluationHistoryFragmentDirections;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class InitialHistoryTestAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Shared with the caller: addData appends to this same list object, so a list passed in must
     * be mutable.
     */
    List<InitialHistoryTest> historyTests;

    public InitialHistoryTestAdapter(Context context, List<InitialHistoryTest> historyTests) {
        this.context = context;
        this.historyTests = historyTests;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_initail_history_test, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this position's test.
        final InitialHistoryTest historyTest = historyTests.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.timeTv.setText(historyTest.startAt);
        // Concatenating with an empty string turns the level into text, so a numeric level is not
        // read as a string resource id.
        itemHolder.tvLevel.setText(historyTest.level + "");
        itemHolder.vocabularyTv.setText("掌握词汇量：" + historyTest.vocabulary + "  预估雅思成绩：" + historyTest.level);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report destination receives the test id as a string argument; the click is
                // then reported to the analytics SDK.
                ViewKt.findNavController(v).navigate(EvaluationHistoryFragmentDirections.voActionVoEvaluationhistoryfragmentToVoEvaluationreportfragment(historyTest.id + ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return historyTests == null ? 0 : historyTests.size();
    }

    public void setData(List<InitialHistoryTest> historyTests) {
        this.historyTests = historyTests;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored. If there is no list yet, the page itself becomes the list.
     */
    public void addData(List<InitialHistoryTest> list) {
        if (list != null) {
            if (historyTests != null) {
                historyTests.addAll(list);
            } else {
                historyTests = list;
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the three text views, looked up once per inflated row so that binding does not search
     * the layout again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvLevel;
        TextView timeTv;
        TextView vocabularyTv;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            timeTv = itemView.findViewById(R.id.time_tv);
            vocabularyTv = itemView.findViewById(R.id.vocabulary_tv);
        }
    }

}
