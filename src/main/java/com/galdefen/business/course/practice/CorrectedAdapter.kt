/*
 * Shows one numbered badge per correction, styled by its result, and opens the matching question
 * on click. type and code are fixed for the adapter. They are passed to onIndexClick together with
 * each item's subjectIndex and serialIndex.
 */
package com.galdefen.business.course.practice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CeCoursePracticeResultItemBinding

class CorrectedAdapter(
    private val type: Int,
    private val code: String,
    private val list: List<PracticeResult.Corrections>
) : RecyclerView.Adapter<CorrectedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CorrectedViewHolder {
        val binding = CeCoursePracticeResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CorrectedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CorrectedViewHolder, position: Int) {
        holder.binding.apply {
            val data = list[position]
            // Badges are numbered from 1 by list position.
            index.text = "${position + 1}"
            // Results 0 and 2 share the wrong background, 1 is right and 3 is subjective. Any
            // other value sets nothing, so a recycled holder keeps its previous background.
            when (data.result) {
                0 -> index.setBackgroundResource(R.drawable.course_practice_rusult_wrong)
                1 -> index.setBackgroundResource(R.drawable.course_practice_rusult_right)
                2 -> index.setBackgroundResource(R.drawable.course_practice_rusult_wrong)
                3 -> index.setBackgroundResource(R.drawable.course_practice_rusult_subjective)
            }
            // The listener is replaced on every bind, so it always refers to the item now bound.
            root.setOnClickListener {
                onIndexClick(it, data.subjectIndex, code, type, data.serialIndex)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
