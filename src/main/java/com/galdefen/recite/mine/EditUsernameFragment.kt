/*
 * Lets the user change their username. The screen fills the input with the current username, then
 * on save checks the trimmed text and asks MineViewModel to change it. The fragment observes the
 * result itself: loading shows a dialog, content stores the new name and leaves the screen, and
 * any other state shows the returned message.
 */
package com.galdefen.recite.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.android.framework.user.userManager
import com.galdefen.recite.R
import com.galdefen.recite.service.util.ToastUtil
import com.edu.todo.ielts.framework.views.PressAlphaTextView
import java.nio.charset.Charset

class EditUsernameFragment : Fragment(), Observer<ViewData<String>> {

    /**
     * Lazy, so requireContext is only called once the fragment is attached; every state shares
     * this one dialog.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onChanged(viewData: ViewData<String>) {
        when (viewData.viewState) {
            ViewState.LOADING -> loadingDialog.show()
            ViewState.CONTENT -> {
                loadingDialog.dismiss()
                ToastUtil.show(requireContext(), "修改成功")
                // Expects CONTENT to carry the new name; copy keeps the user's other fields.
                userManager.updateUser(userManager.user.copy(username = viewData.data!!))
                findNavController().popBackStack()
            }
            else -> {
                loadingDialog.dismiss()
                ToastUtil.show(requireContext(), viewData.message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_username, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the ViewModel lives as long as this screen.
        val mineViewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        requireView().findViewById<EditText>(R.id.username).setText(userManager.user.username)
        requireView().findViewById<PressAlphaTextView>(R.id.save).setOnClickListener {
            val usernameView = requireView().findViewById<EditText>(R.id.username)
            val newUsername = usernameView.text.toString().trim()
            if (TextUtils.isEmpty(newUsername) || newUsername.isBlank()) {
                ToastUtil.show(it.context, "昵称不能为空")
                return@setOnClickListener
            }

            // The limit is in GBK bytes, not characters: "张三ab" is 2+2+1+1 = 6 bytes and passes,
            // while nine Chinese characters make 18 bytes and are rejected.
            val bytes = newUsername.toByteArray(Charset.forName("GBK"))
            //gbk下的中文占2个字节
            if (bytes.size > 16) {
                ToastUtil.show(it.context, "昵称不能超过8个汉字或16个字符")
                return@setOnClickListener
            }

            // Each save click adds an observation tied to the view lifecycle, with this fragment
            // handling the states in onChanged.
            mineViewModel.changeUsername(newUsername).observe(viewLifecycleOwner, this)
        }
    }
}
