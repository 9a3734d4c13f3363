/*
 * Stands in for AndroidKTX's core extension functions (not served): only those the app calls.
 */
package com.lxj.androidktx.core

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.lxj.androidktx.AndroidKtxConfig
import java.io.Serializable

fun View.click(action: (View) -> Unit) = setOnClickListener { action(it) }
fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }

fun View.widthAndHeight(width: Int, height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

fun View.drawable(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!

fun View.dp2px(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

fun TextView.appendColorSpan(text: String, color: Int) {
    val span = SpannableString(text)
    span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(span)
}

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Any.loge(msg: Any?) = Log.e(AndroidKtxConfig.defaultLogTag, msg.toString())

fun Any.toJson(): String = Gson().toJson(this)

fun Array<out Pair<String, Any?>>.toBundle(): Bundle = Bundle().apply {
    forEach { (key, value) ->
        when (value) {
            null -> putString(key, null)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is Boolean -> putBoolean(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("unsupported bundle value for $key")
        }
    }
}

fun Any.sp(name: String = AndroidKtxConfig.sharedPrefName): SharedPreferences =
    AndroidKtxConfig.context.getSharedPreferences(name, Context.MODE_PRIVATE)

fun SharedPreferences.putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

fun ViewPager.bindFragment(fm: FragmentManager, fragments: List<Fragment>, pageTitles: List<String>? = null): ViewPager {
    adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int) = fragments[position]
        override fun getCount() = fragments.size
        override fun getPageTitle(position: Int) = pageTitles?.getOrNull(position)
    }
    return this
}

/** A vertical list, or a grid of [spanCount] columns. */
fun RecyclerView.vertical(spanCount: Int = 0): RecyclerView {
    layoutManager = if (spanCount <= 1) LinearLayoutManager(context) else GridLayoutManager(context, spanCount)
    return this
}

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <V : View> getView(id: Int): V = itemView.findViewById(id)
}

class BindAdapter<T>(val data: List<T>, private val layoutId: Int, private val bind: (ViewHolder, T, Int) -> Unit) :
    RecyclerView.Adapter<ViewHolder>() {
    var onItemClick: ((List<T>, RecyclerView.ViewHolder, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bind(holder, data[position], position)
        holder.itemView.setOnClickListener { onItemClick?.invoke(data, holder, holder.adapterPosition) }
    }

    override fun getItemCount() = data.size
}

fun <T> RecyclerView.bindData(data: List<T>, layoutId: Int, bind: (holder: ViewHolder, t: T, position: Int) -> Unit): RecyclerView {
    adapter = BindAdapter(data, layoutId, bind)
    return this
}

@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.itemClick(listener: (data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit): RecyclerView {
    (adapter as BindAdapter<T>).onItemClick = listener
    return this
}

