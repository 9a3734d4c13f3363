/*
 * Slide-in menu that lists fixed playback speeds. Each row shows one speed and marks the speed
 * stored in PlayerSettings as selected. Tapping a row saves the new speed, passes it to the
 * caller's callback, closes the menu and shows a toast. The stored speed is read from settings on
 * each access rather than cached, so the highlight follows whatever was last saved.
 */
package com.galdefen.lib.video.playback.cvplayer.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.playback.R
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings
import com.galdefen.lib.video.view.SlideMenuFragment
import java.text.MessageFormat

class ChangeSpeedMenu(private val speedChangeListener: (speed: Float) -> Unit) : SlideMenuFragment(R.layout.pb_popup_window_change_speed) {
    /**
     * Read anew on each use; requireContext throws if the fragment has no context at that moment.
     */
    private val originalSpeed: Float
        get() = PlayerSettings.getPlayBackSpeed(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = MyAdapter()
    }

    /**
     * Lazy, so the view must already exist on first use; getAnimDistance uses its width as the
     * slide distance.
     */
    private val contentView: View by lazy {
        requireView().findViewById(R.id.content)
    }

    override fun getAnimDistance(): Long {
        return contentView.width.toLong()
    }

    companion object {
        /**
         * Listed fastest first; a row's position indexes straight into this list.
         */
        private val SPEED_ARRAY = listOf(2f, 1.5f, 1.25f, 1f, 0.75f, 0.5f)
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cv_item_change_speed, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.setOnClickListener {
                changeSpeed(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            val textView = holder.itemView.findViewById<TextView>(R.id.cc_tv_video_title)
            val floatValue = SPEED_ARRAY[position]
            textView.text = "${floatValue}x"
            // Exact float comparison, so a stored speed that is not in SPEED_ARRAY highlights no
            // row.
            textView.isSelected = originalSpeed == floatValue
        }

        fun changeSpeed(position: Int) {
            val floatValue = SPEED_ARRAY[position]
            // Tapping the current speed does nothing and leaves the menu open; otherwise the speed
            // is saved before the callback runs.
            if (floatValue != originalSpeed) {
                PlayerSettings.setPlayBackSpeed(context, floatValue)
                speedChangeListener(floatValue)
                dismiss()
                PlayerToastUtil.showToast(requireContext(), MessageFormat.format("切换至{0}倍速", floatValue))
            }
        }

        override fun getItemCount() = SPEED_ARRAY.size

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
