/*
 * Shows a paged list of past vocabulary tests, driven by an InitialTestingPresenter that
 * onViewCreated creates and attaches and that answers through the View callbacks below. Each load
 * request carries a state code: 0 for the first load or a reload from the status frame, 1 for
 * pull-to-refresh and 2 for load-more. showHistory uses that same code to replace or append the
 * adapter data. A successful load stores the tested flag in HomeConfig as true, and an
 * EmptyException stores it as false.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.business.vocabulary.EmptyException
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.VocabularyConfig
import com.edu.todo.ielts.business.vocabulary.initial.InitialTestingContract
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialData
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult
import com.edu.todo.ielts.business.vocabulary.initial.presenter.InitialTestingPresenter
import com.edu.todo.ielts.business.vocabulary.initial.view.InitialHistoryTestAdapter
import com.edu.todo.ielts.business.vocabulary.model.HomeConfig
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class EvaluationHistoryFragment : Fragment(), InitialTestingContract.View {

    /**
     * Accessing it before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var testingPresenter: InitialTestingPresenter
    /**
     * Stays null until the first showHistory, which creates it; later results only change its
     * data.
     */
    private var historyTestAdapter: InitialHistoryTestAdapter? = null

    companion object {
        /** Opens the history in its activity, WordEvaluationActivity, as the only page there: back returns to the caller. */
        fun start(context: Context) {
            // editIntentAt(0) takes the first intent of the built stack, and the !! throws if
            // there is none.
            val intent = NavDeepLinkBuilder(context)
                .setComponentName(WordEvaluationActivity::class.java)
                .setGraph(R.navigation.vo_evaluation_navigation)
                .setDestination(R.id.vo_evaluationhistoryfragment)
                .createTaskStackBuilder().editIntentAt(0)!!
            // without the builder's new-task flags, which would clear the caller's task
            context.startActivity(intent.setFlags(0))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vo_evaluation_hisotry_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .setOnReloadListener(object : StateFrameLayout.OnReloadListener {
                override fun onReload(view: View) {
                    // Uses the same code as the first load, so the result replaces the list.
                    testingPresenter.loadHistoryTestings(0)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    testingPresenter.loadHistoryTestings(1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more appends to the list; the footer is marked finished once a page
                    // brings fewer than 20 items.
                    testingPresenter.loadHistoryTestings(2)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.words_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<TextView>(R.id.test_again_btn).setOnClickListener {
            findNavController().navigate(EvaluationHistoryFragmentDirections.voActionVoEvaluationhistoryfragmentToVoPrepareevaluationfragment())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // attachView runs before the first loadHistoryTestings so the presenter has a view to
        // report to.
        testingPresenter = InitialTestingPresenter()
        testingPresenter.attachView(this)
        testingPresenter.loadHistoryTestings(0)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    /**
     * Does nothing here; this screen only reacts to the history, loading and error callbacks.
     */
    override fun showTesting(initialData: InitialData) {

    }

    override fun showResult(testingResult: InitialTestingResult) {

    }

    override fun showHistory(loadState: Int, historyTests: List<InitialHistoryTest>?) {
        // The flag is saved before the view check, so it is stored even when the result arrives
        // after the view is gone.
        val homeConfig = VocabularyConfig.getConfig() ?: HomeConfig()
        homeConfig.setHasTested(true)
        homeConfig.saveToSP()
        // view is null once the view is destroyed; returning here keeps the requireView calls
        // below from throwing.
        if (view == null) return
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .showViewState(ViewState.CONTENT)
        requireView().findViewById<TextView>(R.id.test_again_btn).visibility = View.VISIBLE
        // The first result builds the adapter from the list as given, whatever loadState is.
        if (historyTestAdapter == null) {
            historyTestAdapter = InitialHistoryTestAdapter(
                requireContext(),
                historyTests
            )
        } else {
            // A first load (0) or refresh (1) replaces the list and load-more (2) appends to it;
            // any other state leaves the existing data as it is.
            if (loadState == 0 || loadState == 1) {
                historyTestAdapter?.setData(historyTests)
            } else if (loadState == 2) {
                historyTestAdapter?.addData(historyTests)
            }
        }
        // The adapter is attached only once; later results change the data of that same adapter.
        if (requireView().findViewById<RecyclerView>(R.id.words_list).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.words_list).adapter =
                historyTestAdapter
        }
        // Pages are taken as 20 items: a page of 20 leaves load-more enabled, while a page of 7
        // marks no more data. A null list skips this check.
        if (historyTests != null && historyTests.size < 20) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    override fun showLoading() {
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .showViewState(ViewState.LOADING)
    }

    override fun hideLoading() {
        // Ends whichever refresh or load-more animation is running.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).closeHeaderOrFooter()
        requireView().findViewById<StateFrameLayout>(R.id.status_frame)
            .showViewState(ViewState.CONTENT)
    }

    override fun onError(error: Throwable) {
        // requireView throws IllegalStateException when no view exists, and this try absorbs that.
        try {
            if (error is EmptyException) {
                requireView().findViewById<StateFrameLayout>(R.id.status_frame)
                    .showViewState(ViewState.EMPTY)
                // An empty history clears the stored tested flag, the opposite of what showHistory
                // stores.
                val homeConfig = VocabularyConfig.getConfig() ?: HomeConfig()
                homeConfig.setHasTested(false)
                homeConfig.saveToSP()
            } else {
                requireView().findViewById<StateFrameLayout>(R.id.status_frame)
                    .showViewState(ViewState.NET_ERROR)
            }
        } catch (e: Throwable) {
            // failures while showing the error state are ignored
        }
    }

    /**
     * This override and the two after it only forward lifecycle and visibility changes to the
     * analytics helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
