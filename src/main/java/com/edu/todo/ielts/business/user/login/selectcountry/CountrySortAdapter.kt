/*
 * Backs a list of countries sorted by letter, and shows a letter header only on the first row of
 * each letter group. getView asks getSectionForPosition for a row's leading letter code, and
 * getPositionForSection for the first row with that code; when the two rows match, the header is
 * shown. A sidebar can call getPositionForSection to jump to a letter, and updateListView swaps in
 * a whole new list. Headers are only right if the list is already sorted, so that rows with the
 * same letter sit together.
 */
package com.edu.todo.ielts.business.user.login.selectcountry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.edu.todo.ielts.business.target.R
import java.util.Locale

/**
 * 国家名称排序适配器
 */
class CountrySortAdapter(private val mContext: Context, list: List<CountrySortModel>?) : BaseAdapter(), SectionIndexer {
    /**
     * A null input becomes an empty list, so getCount returns 0 instead of failing.
     */
    private var mList = list ?: ArrayList()

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val itemView: View

        val mine = mList[position]

        // Rows are recycled: a new view stores its three TextViews in a ViewHolder kept in its
        // tag, and a reused view reads them back, so the tag must always be a ViewHolder.
        itemView = if (view == null) {
            holder = ViewHolder()
            LayoutInflater.from(mContext).inflate(R.layout.select_country_item, null).apply {
                holder.countrySortName = findViewById(R.id.country_catalog)
                holder.countryName = findViewById(R.id.country_name)
                holder.countryCode = findViewById(R.id.country_number)
                //将 holder 保存到 item 的 tag 中
                tag = holder
            }
        } else {
            holder = view.tag as ViewHolder
            view
        }

        //获取当前 item 分类首字母的 char ascii 值
        val section = getSectionForPosition(position)
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: rows A, A, B give sections 65, 65, 66. Row 1 finds the first 'A' at 0, so
            // its header is hidden, while row 2 finds the first 'B' at 2 and shows it.
            holder.countrySortName.visibility = View.VISIBLE
            holder.countrySortName.text = mine.sortLetters
        } else {
            holder.countrySortName.visibility = View.GONE
        }

        holder.countryName.text = mList[position].countryName
        holder.countryCode.text = mList[position].countryNumber

        return itemView
    }

    override fun getSections(): Array<Any?>? {
        return null
    }

    override fun getPositionForSection(section: Int): Int {
        // The '*' section maps to the top row. Otherwise a linear scan returns the first row whose
        // upper-cased leading letter matches, or -1 if none does.
        if (section == '*'.toInt()) {
            return 0
        }
        for (i in 0 until count) {
            val sortStr = mList[i].sortLetters
            val firstChar = sortStr.uppercase(Locale.CHINESE)[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    override fun getSectionForPosition(position: Int): Int {
        // Reads index 0, so every sortLetters must be non-empty.
        return mList[position].sortLetters[0].toInt()
    }

    internal var mInflater: LayoutInflater? = null

    /**
     * 重置数据,刷新适配器
     */
    fun updateListView(list: List<CountrySortModel>?) {
        // After the list is replaced and the view refreshed, headers are worked out again in the
        // next getView calls.
        mList = list ?: ArrayList()
        notifyDataSetChanged()
    }

    class ViewHolder {
        lateinit var countrySortName: TextView
        lateinit var countryName: TextView
        lateinit var countryCode: TextView
    }
}
