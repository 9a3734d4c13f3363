/*
 * Shows a panel listing recommended products for a live stream over a dimmed background, using the
 * activity-scoped LiveViewModel shared with the host. onCreate reads the liveId argument and
 * obtains the view model. onViewCreated subscribes to recommendProductLiveData, requests the list
 * after a short delay and installs the dismiss handlers. onCreateAnimator fades the background and
 * slides the panel whenever the fragment is added or removed. dismiss() removes the fragment
 * through the parent fragment manager, which plays the exit half of that animation.
 */
package com.galdefen.lib.video.live.recommend

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
 * Argument key written by newInstance and read back in onCreate.
 */
private const val LIVE_ID = "liveId"

class RecommendProductLandscapeDialog : Fragment() {
    companion object {
        fun newInstance(liveId: String) =
            RecommendProductLandscapeDialog().apply {
                arguments = bundleOf(LIVE_ID to liveId)
            }
    }

    private var liveId: String? = null
    private lateinit var viewModel: LiveViewModel
    /**
     * Milliseconds for the driver animator; the view animations reuse its duration, so they all
     * finish together.
     */
    private val animationDuration = 300L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the key is absent, so liveId is non-null after
        // onCreate, which the !! in onViewCreated relies on.
        liveId = requireArguments().getString(LIVE_ID, "")
        viewModel =
            ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    /**
     * The returned animator only runs 0f to 1f on no target and gives the transition its length.
     * The visible work is started in onAnimationStart as separate view animations. On enter the
     * background goes from alpha 0 to 1 and the panel slides from translateX to 0. On exit both
     * animate from their current values back to alpha 0 and translateX. requireView() means a view
     * must exist when the transition starts.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        // For example, a width of 300dp starts the panel 300dp to the right of its resting place,
        // so it enters from fully outside its own width.
        val translateX = resources.getDimension(R.dimen.live_recommend_product_landscape_dialog_width)
        val animator: ValueAnimator = ObjectAnimator.ofFloat(0f, 1f)
            .setDuration(animationDuration)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (enter) {
                    requireView().findViewById<View>(R.id.bgView).alpha = 0f
                    requireView().findViewById<View>(R.id.bgView).animate().alpha(1f)
                        .setDuration(animator.duration).start()
                    requireView().findViewById<ConstraintLayout>(R.id.left_container).translationX =
                        translateX
                    requireView().findViewById<ConstraintLayout>(R.id.left_container).animate()
                        .translationX(0f)
                        .setDuration(animator.duration).start()
                } else {
                    requireView().findViewById<View>(R.id.bgView).animate().alpha(0f)
                        .setDuration(animator.duration).start()
                    requireView().findViewById<ConstraintLayout>(R.id.left_container).animate()
                        .translationX(translateX)
                        .setDuration(animator.duration).start()
                }
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        return animator
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_dialog_recommend_products_landscape, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The StateFrameLayout is registered as an observer of the same LiveData as the list
        // observer below.
        viewModel.recommendProductLiveData.observe(viewLifecycleOwner, requireView().findViewById<StateFrameLayout>(R.id.stateFrame))
        viewModel.recommendProductLiveData.observe(
            viewLifecycleOwner, object : Observer<ViewData<List<LiveProduct>>> {
                // Every emission builds a new adapter and swaps it in rather than updating the
                // existing one.
                override fun onChanged(value: ViewData<List<LiveProduct>>) {
                    val adapter = RecommendProductAdapter(viewModel)
                    adapter.setNewData(value.data)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }

            }
        )
        // The request runs 200 ms later on the view's message queue, while the 300 ms enter
        // animation is still running.
        view.postDelayed({
            viewModel.getLiveRecommendProductList(liveId!!)
        }, 200L)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RecommendItemDecoration())
        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        // Taps on the area outside the panel close it.
        view.setOnClickListener {
            dismiss()
        }
        // Swallow clicks on the panel so they don't reach the dismissing background
        requireView().findViewById<ConstraintLayout>(R.id.left_container).setOnClickListener {
        }
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed and back handling returns to the activity.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        })
    }

    /**
     * commit() is asynchronous; the removal later calls onCreateAnimator with enter = false to
     * play the exit animation.
     */
    private fun dismiss() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }


}
