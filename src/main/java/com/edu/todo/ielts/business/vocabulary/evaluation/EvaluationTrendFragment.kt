/*
 * Shows a user's vocabulary test history as a score trend chart, with buttons to start a new test
 * or open the full history. An EvaluationTrendViewModel owns historyLiveData, which drives both a
 * StateFrameLayout for loading and error states and a second observer that fills the score text,
 * the empty-state text and the chart. onCreate must create the view model before onViewCreated and
 * onResume use it.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.edu.todo.ielts.framework.views.PressAlphaTextView

class EvaluationTrendFragment : Fragment() {

    private lateinit var viewModel: EvaluationTrendViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vo_fragment_evaluation_trend, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its loaded history survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(EvaluationTrendViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status frame is itself the observer, so it follows the loading, error and data
        // states of the same LiveViewData.
        viewModel.historyLiveData.observe(viewLifecycleOwner, requireView().findViewById<StateFrameLayout>(R.id.status_frame))
        requireView().findViewById<StateFrameLayout>(R.id.status_frame).setOnReloadListener {
            viewModel.getTrendData()
        }
        // Runs on every status change. With null data the empty text shows, and the safe calls
        // leave the score and chart untouched.
        viewModel.historyLiveData.observe(viewLifecycleOwner, Observer { status ->
            requireView().findViewById<TextView>(R.id.no_history_text).visibility =
                if (status.data.isNullOrEmpty()) View.VISIBLE else View.GONE
            status.data?.firstOrNull()?.let {
                requireView().findViewById<TextView>(R.id.score).text = it.vocabulary
            }
            // Each record becomes a TestRecorder whose date is the part of endAt before the first
            // space, or a placeholder when endAt is null. Only the first 20 records are kept and
            // then reversed, so with 25 records the chart receives record 19 first and record 0
            // last.
            status.data?.map {
                TestRecorder(
                    it.id.toString(),
                    it.level,
                    it.vocabulary,
                    it.endAt?.split(" ")?.firstOrNull() ?: "xxxx-xx-xx"
                )
            }?.take(20)
                ?.reversed()?.let {
                    requireView().findViewById<ScoreTrendChart>(R.id.score_trend_chart)
                        .setTestRecorders(it, object : OnLabelClickListener {
                            // Opens the report screen for the tapped point, passing the record id
                            // as a string.
                            override fun onLabelClick(view: View, testRecorder: TestRecorder, position: Int) {
                                EvaluationTrendFragmentDirections.voActionEvaluationtrendsfragmentToVoEvaluationreportfragment(
                                    testRecorder.id
                                ).run {
                                    findNavController().navigate(this)
                                }
                            }
                        })
                }
        })

        requireView().findViewById<PressAlphaTextView>(R.id.start_evaluation).setOnClickListener {
            findNavController().navigate(
                EvaluationTrendFragmentDirections.voActionEvaluationfragmentToVoPrepareevaluationfragment()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<PressAlphaTextView>(R.id.look_history).setOnClickListener {
            findNavController().navigate(
                EvaluationTrendFragmentDirections.voActionEvaluationfragmentToVoEvaluationhistoryfragment()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Skips the request once a load has succeeded, so returning here does not refetch. Later
        // results come through the view model's event subscription or the reload listener.
        if (!viewModel.historyLiveData.isLoadSuccess()) {
            viewModel.getTrendData()
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
