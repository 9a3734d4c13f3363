/*
 * Fills a RecyclerView with one item per TestRecorder, showing its word count above its date and
 * passing taps to an optional listener. onCreateViewHolder builds each item in code as a vertical
 * Container with exactly two text children. ChartViewHolder reads those children by index, so
 * their order matters. onBindViewHolder then fills them from the recorder at that position.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

internal class ChartAdapter(private val recorders: List<TestRecorder>,
                            private val onLabelClickListener: OnLabelClickListener?)
    : RecyclerView.Adapter<ChartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val item = Container(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL

            addView(WordCountView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(0xFF2A2A2A.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                // Gives the count label a fixed 56 by 21 dp box, converted by dp2Px and truncated
                // to whole pixels, so every item's label has the same size.
                layoutParams = LayoutParams(0, 0).apply {
                    width = dp2Px(56f, context).toInt()
                    height = dp2Px(21f, context).toInt()
                }
            })

            addView(TextView(context).apply {
                setTextColor(0xFFFFFFFF.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            })
        }

        return ChartViewHolder(item)
    }

    override fun getItemCount() = recorders.size

    override fun onBindViewHolder(holder: ChartViewHolder, position: Int) {
        val recorder = recorders[position]

        holder.apply {
            wordCount.text = recorder.wordCount
            date.text = recorder.date

            // The click listener is set again on every bind, so a recycled view reports the
            // recorder and position it shows now. With a null listener, a tap only triggers the
            // Container's pressed dimming.
            itemView.setOnClickListener {
                onLabelClickListener?.onLabelClick(it, recorder, position)
            }
        }
    }
}
