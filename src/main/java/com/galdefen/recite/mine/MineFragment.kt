/*
 * Shows the signed-in user's profile screen, with avatar, masked username and app version, and
 * entry points for logout, account cancellation, feedback, the privacy page and username editing.
 * onViewCreated binds every view and observes the user LiveData so the avatar and name redraw on
 * each emission. Tapping the avatar or its edit icon opens ImageSelectionDialog with this fragment
 * as callback. onImageSelected then uploads the chosen file through MineViewModel, drives a
 * loading dialog from the returned ViewState and saves the new head URL into the user manager.
 */
package com.galdefen.recite.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.business.PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.user.UserComponent
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.recite.R
import com.galdefen.recite.service.image.ImageSelectionDialog
import com.galdefen.recite.service.util.ToastUtil
import com.edu.todo.ielts.framework.views.PressAlphaImageView
import com.edu.todo.ielts.framework.views.PressAlphaParent
import com.galdefen.recite.service.view.SoundButton
import com.galdefen.recite.webview.BrowserActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

class MineFragment : Fragment(), ImageSelectionDialog.OnPhotoSelectedCallback {


    private lateinit var mineViewModel: MineViewModel

    /**
     * Created on first access from requireContext(), so it must only be touched while the fragment
     * is attached; onDestroyView dismisses it so it does not stay on screen after the view is
     * gone.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onImageSelected(file: File) {
        // Each selection starts a new upload LiveData observed against the fragment itself;
        // LOADING shows the dialog and every other state dismisses it.
        mineViewModel.uploadUserIcon(file).observe(this, Observer { viewData ->
            when (viewData.viewState) {
                ViewState.LOADING -> loadingDialog.show()
                ViewState.CONTENT -> {
                    loadingDialog.dismiss()
                    ToastUtil.show(
                        requireContext(),
                        "上传成功"
                    )
                    // Replaces the stored user with a copy whose headUrl is the string form of the
                    // upload result, leaving all other fields unchanged.
                    getUserManager().updateUser(
                        getUserManager().getUser().copy(
                            headUrl = viewData.data.toString()
                        )
                    )
                }
                else -> {
                    loadingDialog.dismiss()
                    ToastUtil.show(requireContext(), viewData.message)
                }
            }
        })
    }

    companion object {
        /**
         * Uses 1024 as the step between units, e.g. 1536 gives log base 1024 of about 1.06, so
         * digitGroups is 1 and the result is 1536 / 1024 = "1.5 kB"; zero or negative sizes return
         * "0".
         */
        fun readableFileSize(size: Long): String {
            if (size <= 0) return "0"
            val units = arrayOf("B", "kB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            // The pattern keeps at most one decimal and drops a zero fraction, so 2048 gives "2
            // kB".
            return DecimalFormat("#,##0.#").format(
                size / 1024.0.pow(digitGroups.toDouble())
            ) + " " + units[digitGroups]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mineViewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        requireView().findViewById<SoundButton>(R.id.logout_button).setOnClickListener {
            getUserManager().loginOut(UserManager.LogOutReason.BY_USER)
            UserComponent.startLogin(requireContext())
        }
        requireView().findViewById<AppCompatTextView>(R.id.cancellation_button).text =
            SpannableString("永久注销账号").apply {
                // Underlines the whole label, from index 0 to its length.
                setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        requireView().findViewById<AppCompatTextView>(R.id.cancellation_button).setOnClickListener {
            // Skips the cancellation flow if the fragment no longer has a context.
            context?.let { context ->
                UserComponent.startCancellation(
                    context
                )
            }
        }
        // Bound to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view registers again; a pending or failed avatar load shows the default header image.
        getUserManager().getUserLiveData().observe(viewLifecycleOwner, Observer { user ->
            Glide.with(this)
                .load(ImageUrlUtil.getUrl(user.headUrl))
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .into(requireView().findViewById<CircleImageView>(R.id.profile_image))
            requireView().findViewById<TextView>(R.id.username)
                .text = getSafeUsername(user.username)
        })

        // Despite the view id, this row opens the feedback screen.
        requireView().findViewById<PressAlphaParent>(R.id.clear_cache_parent)
            .setOnClickListener {
                FeedBackActivity.start(requireContext())
            }
        requireView().findViewById<TextView>(R.id.app_version).text = "v" + AppUtils.getAppVersionName()
        requireView().findViewById<PressAlphaParent>(R.id.protocol_parent).setOnClickListener {
            BrowserActivity.start(it.context, PRIVACY_PROTOCOL_URL)
        }

        // Both the edit icon and the avatar open the same image picker.
        requireView().findViewById<PressAlphaImageView>(R.id.change_user_icon).setOnClickListener { selectionImage() }
        requireView().findViewById<CircleImageView>(R.id.profile_image).setOnClickListener { selectionImage() }
        requireView().findViewById<PressAlphaImageView>(R.id.edit).setOnClickListener { findNavController().navigate(R.id.action_mineFragment_to_editUsernameFragment) }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismiss()
    }

    private fun selectionImage() {
        // Passes this fragment as the callback so the picked file arrives in onImageSelected; the
        // tag identifies the dialog in the child fragment manager.
        ImageSelectionDialog.newInstance(300, 300, this)
            .show(childFragmentManager, "image_selection")
    }

    // Reports hidden-state changes to Sensors analytics
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    // Reports visibility hint changes to Sensors analytics
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
