/*
 * Shows the report for one vocabulary test. The test id comes from the navigation arguments in
 * onCreate, and ReportViewModel is created in onViewCreated. Its reportLiveData has two observers:
 * the StateFrameLayout, whose reload listener refetches by id, and a block that fills the score,
 * date, duration, stage highlight and suggestion views. onResume fetches whenever the LiveData is
 * not in a successful-load state. The two buttons either navigate to the prepare-evaluation screen
 * or open WordListActivity with the recommendation, and Glide loads the user's avatar from the
 * user manager's LiveData.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.WordListActivity
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil

class EvaluationReportFragment : Fragment() {
    private lateinit var reportViewModel: ReportViewModel
    /**
     * Set in onCreate, before any view exists; both the reload listener and onResume pass it to
     * getData.
     */
    private lateinit var testId: String
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.vo_fragment_evaluation_report, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = EvaluationReportFragmentArgs.fromBundle(requireArguments())
        testId = args.id
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ViewModel and its loaded report are kept across
        // view recreation.
        reportViewModel = ViewModelProvider(this).get(ReportViewModel::class.java)

        requireView().findViewById<QMUIRoundButton>(R.id.test_again).apply {
            setChangeAlphaWhenPress(true)
            setOnClickListener {
                findNavController().navigate(EvaluationReportFragmentDirections.voActionVoEvaluationreportfragmentToVoPrepareevaluationfragment())
            }
        }
        requireView().findViewById<QMUIRoundButton>(R.id.learn_right_now).apply {
            setChangeAlphaWhenPress(true)
            setOnClickListener {
                val viewData = reportViewModel.reportLiveData.value
                // Until a report with data has arrived, tapping does nothing.
                if (viewData?.data != null) {
                    requireContext().startActivity(
                        Intent(
                            requireContext(),
                            WordListActivity::class.java
                        ).apply {
                            putExtras(
                                bundleOf(
                                    "score" to viewData!!.data!!.recommend.score,
                                    "dict_id" to viewData!!.data!!.recommend.dict_id
                                )
                            )
                        })
                }
            }
        }
        getUserManager().userLiveData.observe(viewLifecycleOwner, Observer {
            Glide.with(requireView().findViewById<QMUIRadiusImageView>(R.id.user_icon))
                .load(ImageUrlUtil.getUrl(it.headUrl)).error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .into(requireView().findViewById<QMUIRadiusImageView>(R.id.user_icon))
        })
        // Stage views are the children of stage_parent tagged "score"
        val stageParentLayout = requireView().findViewById<QMUIRoundLinearLayout>(R.id.stage_parent)
        // Only children tagged "score" are kept, in layout order; that order is what the indexes
        // from conertLevelToIndex point into.
        val stageItems = stageParentLayout.children.filter {
            it.tag == "score"
        }.toList()
        requireView().findViewById<StateFrameLayout>(R.id.status_frame).setOnReloadListener {
            reportViewModel.getData(testId)
        }
        // The status frame acts as an Observer here, so it can show its own loading or error state
        // for each emission.
        reportViewModel.reportLiveData.observe(
            viewLifecycleOwner,
            requireView().findViewById<StateFrameLayout>(R.id.status_frame)
        )
        reportViewModel.reportLiveData.observe(viewLifecycleOwner) {
            // Emissions without data stop here, and the status frame alone reflects them.
            val data = it.data ?: return@observe

            requireView().findViewById<TextView>(R.id.score).text = data.vocabulary
            requireView().findViewById<TextView>(R.id.date).text = try {
                // Keeps the text before the first space, e.g. "A 12:00" becomes "A".
                data.created_at.date.split(" ")[0]
            } catch (e: Exception) {
                data.created_at.date
            }

            requireView().findViewById<TextView>(R.id.duration).text =
                try {
                    // Drops a leading zero from each two-character dash-separated part and joins
                    // the parts with dots, e.g. "05-30" splits into "05" and "30", becomes "5" and
                    // "30", and shows "5.30".
                    data.duration.split("-").joinToString(".") {
                        if (it.length == 2 && it[0] == '0') {
                            it[1].toString()
                        } else {
                            it
                        }
                    }
                } catch (e: Exception) {
                    data.duration
                }

            // getOrNull leaves all stages unchanged if the layout has fewer tagged children than
            // the index.
            stageItems.getOrNull(conertLevelToIndex(data.level))?.let { stageView ->
                val stageLayout = stageView as QMUIRoundLinearLayout
                val drawable = stageLayout.background as QMUIRoundButtonDrawable
                // Recolors the existing rounded drawable, so its shape is kept while the fill
                // becomes colorPrimary.
                drawable.setBgData(ColorStateList.valueOf(resources.getColor(R.color.colorPrimary)))
                stageLayout.background = drawable
            }

            requireView().findViewById<TextView>(R.id.tvSuggestLevel).text =
                data.suggestions.dictionary
            requireView().findViewById<TextView>(R.id.tvSuggestDuration).text =
                data.suggestions.learning_duration
            requireView().findViewById<TextView>(R.id.tvSuggestMethod).text =
                data.suggestions.learning_method
        }


    }

    override fun onResume() {
        super.onResume()
        // reportViewModel is already set, because onViewCreated runs before onResume; a report
        // that loaded successfully is not fetched again when the screen returns.
        if (!reportViewModel.reportLiveData.isLoadSuccess()) {
            reportViewModel.getData(testId)
        }
    }

    // Maps a level to the index of its stage view; unknown levels fall to the last stage
    private fun conertLevelToIndex(level: String): Int {
        // For example "5.0-" gives 0; "7.0" and any unlisted string both give 5.
        return when (level) {
            "5.0-" -> 0
            "5.0" -> 1
            "5.5" -> 2
            "6.0" -> 3
            "6.5" -> 4
            "7.0" -> 5
            else -> 5
        }
    }

}
