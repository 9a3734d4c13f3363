/*
 * Builds the slide-out "more" menu with three switch rows: small window, danmu on/off and danmu
 * only-teacher. Each row's switch is set from LiveData in the activity-scoped PlayerViewModel, and
 * each row's click calls a toggle on that same view model and records an analytics click event.
 * The top-level helpers find a row's switch as its first direct SwitchCompat child. The slide
 * animation distance is the measured width of the content view.
 */
package com.galdefen.lib.video.playback.cvplayer.menu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.playback.PlayerViewModel
import com.galdefen.lib.video.playback.R
import com.galdefen.lib.video.playback.VideoDocType
import com.galdefen.lib.video.view.SlideMenuFragment

/**
 * 更多菜单：小窗、弹幕开关，动画距离为内容宽度
 */
class MoreMenu : SlideMenuFragment(R.layout.pb_menu_window) {

    /**
     * Every lazy view here calls requireView(), which throws if the property is first read before
     * onViewCreated or after the view is destroyed.
     */
    private val contentView by lazy { requireView().findViewById<View>(R.id.content) }

    private val floatWindow by lazy { requireView().findViewById<ViewGroup>(R.id.float_view) }

    private val danmuOpen by lazy { requireView().findViewById<ViewGroup>(R.id.danmu_open) }

    private val danmuOnlyTeacher by lazy { requireView().findViewById<ViewGroup>(R.id.danmu_only_teacher) }

    // 使用Activity作用域使用同一个实例
    private val playerViewModel by lazy { ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java) }

    /**
     * The rows' click listeners set later in this method replace the ones from setupSwitch, since
     * a View holds one OnClickListener. A switch's checked state therefore changes only when the
     * observers below receive a new value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwitch(floatWindow)
        setupSwitch(danmuOpen)
        setupSwitch(danmuOnlyTeacher)
        // 有小窗的布局下小窗开关为选中
        playerViewModel.docType?.observe(viewLifecycleOwner) {
            setSwitchChecked(floatWindow,it in listOf(
                VideoDocType.DOC_LARGE_VIDEO_SMALL,
                VideoDocType.VIDEO_LARGE_DOC_SMALL
            ))
        }
        // 设置小窗点击事件
        floatWindow.setOnClickListener {
            // 切换小窗显示状态
            playerViewModel.toggleSmallWindowVisible()
            // 埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 弹幕开关跟随聊天状态
        playerViewModel.chatStateLiveData.observe(viewLifecycleOwner) { state: PlayerViewModel.ChatState ->
            setSwitchChecked(danmuOpen, state != PlayerViewModel.ChatState.CLOSE)
        }
        // The click only asks the view model to toggle. The switch is updated afterwards by the
        // chatStateLiveData observer above.
        danmuOpen.setOnClickListener {
            // 切换弹幕展示
            playerViewModel.toggleDanmuOpen()
            // 埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A second observer on the same LiveData: when chat is CLOSE, the only-teacher row is
        // disabled and drawn at half opacity. It is checked only for ONLY_TEACHER, so it also
        // shows unchecked while danmu is off.
        playerViewModel.chatStateLiveData.observe(viewLifecycleOwner) { state: PlayerViewModel.ChatState ->
            danmuOnlyTeacher.isEnabled = state != PlayerViewModel.ChatState.CLOSE
            danmuOnlyTeacher.alpha = if (danmuOnlyTeacher.isEnabled) 1f else 0.5f
            setSwitchChecked(danmuOnlyTeacher, state == PlayerViewModel.ChatState.ONLY_TEACHER)
        }
        danmuOnlyTeacher.setOnClickListener {
            playerViewModel.toggleDanmuOnlyTeacher()
            // 埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * This is 0 if the content has not been laid out yet.
     */
    override fun getAnimDistance(): Long = contentView.width.toLong()
}

/**
 * Flips the row's switch on each click. onViewCreated calls this before it sets its own listeners.
 */
private fun setupSwitch(target: ViewGroup) {
    val switchCompat = getSwitchCompat(target)
    target.setOnClickListener { v ->
        switchCompat.isChecked = !switchCompat.isChecked
        // 埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

private fun setSwitchChecked(target: ViewGroup, checked: Boolean) {
    val switchCompat = getSwitchCompat(target)
    switchCompat.isChecked = checked
}

/**
 * Searches only the direct children of target. first() throws NoSuchElementException if no child
 * is a SwitchCompat.
 */
private fun getSwitchCompat(target: ViewGroup): SwitchCompat {
    return target.children.filterIsInstance<SwitchCompat>().first()
}
