/*
 * Shows one numbered cell per answered exercise in a practice result, coloured by how the answer
 * was judged. Tapping a cell opens that exercise's answer page through onIndexClick. The type and
 * code given at construction are passed unchanged into each click.
 */
package com.galdefen.business.course.practice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CeCoursePracticeResultItemBinding

class PracticeResultAdapter(val type: Int, val code: String, private val resultList: List<PracticeResult.Excise>)
    : RecyclerView.Adapter<PracticeResultVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PracticeResultVH {
        return PracticeResultVH(
                CeCoursePracticeResultItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                )
        )
    }

    override fun getItemCount(): Int = resultList.size

    override fun onBindViewHolder(holder: PracticeResultVH, position: Int) {
        val binding = holder.binding
        val data = resultList[position]
        // Cells are numbered from one, so position 0 shows 1.
        binding.index.text = "${(position+1)}"
        // Results 0 and 2 share the wrong-answer background, 1 uses the right-answer one and 3 the
        // subjective one.
        when(data.result){
            0->binding.index.setBackgroundResource(R.drawable.course_practice_rusult_wrong)
            1->binding.index.setBackgroundResource(R.drawable.course_practice_rusult_right)
            2->binding.index.setBackgroundResource(R.drawable.course_practice_rusult_wrong)
            3->binding.index.setBackgroundResource(R.drawable.course_practice_rusult_subjective)
        }

        binding.root.setOnClickListener {
            onIndexClick(it, data.subjectIndex, code, type, data.serialIndex)
        }
    }

}
