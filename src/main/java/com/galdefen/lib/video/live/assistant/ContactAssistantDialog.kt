/*
 * Shows a contact-assistant panel over the live screen: a background fades in while a side
 * container slides back from an offset, and the reverse plays on removal. The start button logs a
 * click, then passes the assistant path from the activity-scoped LiveViewModel to the inner-action
 * handler. Root taps, the close icon and back presses all call dismiss.
 */
package com.galdefen.lib.video.live.assistant

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.R

class ContactAssistantDialog :Fragment(){

    companion object {
        fun newInstance() = ContactAssistantDialog()
    }
    /**
     * Milliseconds, shared by the placeholder animator and the view animations it starts, so they
     * run the same length.
     */
    private val animationDuration = 300L
    /**
     * Taken from the activity's store so this fragment sees the same assistant data and tracker as
     * the live screen.
     */
    private lateinit var viewModel:LiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    /**
     * Returns a 0-to-1 animator with no target; it only fires onAnimationStart, which starts the
     * real fade and slide on the views.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val screenWidth = resources.getDimension(R.dimen.live_recommend_product_landscape_dialog_width)
        return ObjectAnimator.ofFloat(0f, 1f).setDuration(animationDuration).apply {
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    if (enter) {
                        requireView().findViewById<View>(R.id.bgView).alpha = 0f
                        requireView().findViewById<View>(R.id.bgView).animate().alpha(1f)
                            .setDuration(duration).start()

                        requireView().findViewById<ConstraintLayout>(R.id.left_container).translationX =
                            screenWidth
                        requireView().findViewById<ConstraintLayout>(R.id.left_container).animate()
                            .translationX(0f)
                            .setDuration(duration).start()
                    } else {

                        // Exit sets no start values, so a dismissal during entry animates from the
                        // current position and alpha.
                        requireView().findViewById<View>(R.id.bgView).animate().alpha(0f)
                            .setDuration(duration).start()

                        requireView().findViewById<ConstraintLayout>(R.id.left_container).animate()
                            .translationX(screenWidth)
                            .setDuration(duration).start()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.live_dialog_contact_assistant, container, false)

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root that no child consumes closes the panel.
        view.setOnClickListener{ dismiss()}
        requireView().findViewById<TextView>(R.id.startBtn).setOnClickListener{
            // With no event recorder, tracking is skipped but navigation still runs.
            viewModel.lessonRecordEvent?.let {
                it.track("AppWatchClick", JsonObject().apply {
                    addProperty("course_operation_button", "联系助教")
                })
            }
            // Falls back to an empty string when no assistant data is posted or its path is null.
            val assistantJumpPath = viewModel.assistantLiveData.value
                ?.assistantJumpPath ?: ""
            AppActionHandler.handleInnerAction(requireActivity(), Uri.parse(assistantJumpPath))
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        // Tied to this fragment's lifecycle, so the callback goes away once the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        })
    }

    private fun dismiss() {
        // Removing the fragment runs onCreateAnimator with enter false, which plays the exit
        // animation.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
