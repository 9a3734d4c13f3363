/*
 * Shows a live room's recommended products as a bottom sheet built from a plain Fragment, which a
 * caller creates through newInstance with a live ID. onCreate reads that ID and takes the
 * LiveViewModel scoped to the host activity, so the list is fetched and held there. onViewCreated
 * observes the view model's LiveData, which feeds both the state frame and a freshly built
 * adapter, and requests the list after a short delay. Entering and leaving run a timed animator
 * that fades the backdrop and slides the bottom container. The close button, backdrop taps and
 * back presses all remove the fragment, which plays the exit animation.
 */
package com.galdefen.lib.video.live.recommend

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.lib.video.live.LiveProduct
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.R

/**
 * Argument key shared by newInstance, which writes it, and onCreate, which reads it.
 */
private const val LIVE_ID = "liveId"

/**
 * 直播间商品推荐弹窗（竖屏）
 */
class RecommendProductPortraitDialog : Fragment() {
    /**
     * Milliseconds used for the fragment animation, the clock animator and, through it, the
     * backdrop and container animations.
     */
    private val animationDuration = 300L
    private lateinit var viewModel: LiveViewModel
    private var liveId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string rather than null, which is what lets liveId!!
        // in onViewCreated pass; an empty ID is still sent to the view model unchanged.
        liveId = requireArguments().getString(LIVE_ID, "")
        // Scoped to the activity, so this fragment shares the instance and its
        // recommendProductLiveData with the activity and anything else that obtains it the same
        // way.
        viewModel = ViewModelProvider(requireActivity())[LiveViewModel::class.java]
    }

    /**
     * Fades the backdrop in on enter and out on exit using the view animator's default duration,
     * then returns the base class's result for nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            requireView().findViewById<View>(R.id.bgView).apply {
                alpha = 0f
                animate().alpha(1f).start()
            }
            AlphaAnimation(1f, 1f).apply { duration = animationDuration }
        } else {
            requireView().findViewById<View>(R.id.bgView).animate().alpha(0f).start()
            AlphaAnimation(1f, 1f).apply { duration = animationDuration }
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * The returned animator has no target and animates 0 to 1 over 300 ms purely as a clock. The
     * fragment manager runs it on add and remove, and its start listener launches the real view
     * animations with the same duration, so on removal the view stays until the slide-out
     * finishes.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Pixel value. On entering, the container starts shifted down by this amount and rises to
        // 0; on leaving, it moves from its current offset back down by the same amount.
        val height = resources.getDimension(R.dimen.live_portrait_dialog_height)
        return ObjectAnimator
            .ofFloat(0f, 1f)
            .setDuration(animationDuration)
            .also {
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        if (enter) {
                            requireView().findViewById<View>(R.id.bgView).apply {
                                alpha = 0f
                                animate().alpha(1f).setDuration(it.duration).start()
                            }

                            requireView().findViewById<ConstraintLayout>(R.id.bottom_container).apply {
                                translationY = height
                                animate().translationY(0f).setDuration(it.duration).start()
                            }
                        } else {
                            requireView().findViewById<View>(R.id.bgView).animate().alpha(0f)
                                .setDuration(it.duration).start()

                            requireView().findViewById<ConstraintLayout>(R.id.bottom_container)
                                .animate().translationY(height).setDuration(it.duration).start()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_dialog_recommend_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The StateFrameLayout itself is registered as an observer of the ViewData, so it receives
        // each emission alongside the adapter observer below.
        requireView().findViewById<StateFrameLayout>(R.id.stateFrame).apply {
            viewModel.recommendProductLiveData.observe(viewLifecycleOwner, this)
            viewModel.recommendProductLiveData.observe(viewLifecycleOwner,
                object : Observer<ViewData<List<LiveProduct>>> {
                    override fun onChanged(viewData: ViewData<List<LiveProduct>>) {
                        // A new adapter is built and attached on every emission, replacing the
                        // previous one rather than updating its data.
                        RecommendProductAdapter(viewModel).also {
                            it.setNewData(viewData.data)
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = it
                        }
                    }
                })
        }
        // The fetch runs 200 ms after the view exists, while the enter animation is under way;
        // liveId is non-null here because onCreate assigns it with a default.
        view.postDelayed({ viewModel.getLiveRecommendProductList(liveId!!) }, 200)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(RecommendItemDecoration())
        }
        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        // Taps on the root, outside the bottom container, close the sheet.
        view.setOnClickListener { dismiss() }
        // Swallow clicks on the content so they don't reach the background dismiss handler
        requireView().findViewById<ConstraintLayout>(R.id.bottom_container).setOnClickListener { }
        // Bound to this fragment's lifecycle, so the callback leaves the dispatcher when the
        // fragment is destroyed; while it is active, back closes the sheet instead of reaching the
        // activity.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismiss()
                }
            }
        )
    }

    private fun dismiss() {
        // commit is asynchronous, so removal and the exit animator run once the fragment manager
        // executes the transaction.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        fun newInstance(liveId: String): RecommendProductPortraitDialog {
            return RecommendProductPortraitDialog().apply {
                // Stored under the same key that onCreate reads.
                arguments = bundleOf(LIVE_ID to liveId)
            }
        }
    }
}
