/*
 * Binds sorted country entries to list rows and lets a side index jump between letter groups.
 * getView reuses rows through a ViewHolder kept in the view tag. It also uses
 * getSectionForPosition and getPositionForSection to decide which row opens a group and shows its
 * letter. updateListView can later replace the list.
 */
package com.galdefen.recite.user.selectcountry

import com.edu.todo.ielts.business.user.login.selectcountry.CountrySortModel
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView

import com.galdefen.recite.R

import java.util.Locale

class CountrySortAdapter(private val mContext: Context, list: List<CountrySortModel>?) : BaseAdapter(),
    SectionIndexer {
    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
     */
    private var mList: List<CountrySortModel> = list?: mutableListOf()
    internal var mInflater: LayoutInflater? = null
    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val countrySortModel = mList[position]
        val holder: ViewHolder
        var v: View
        // Only a new row is inflated; a recycled row already carries its ViewHolder in its tag
        // from an earlier call.
        if(convertView == null){
            v = LayoutInflater.from(mContext).inflate(R.layout.select_country_item, null)
            holder = ViewHolder().also {
                it.countrySortName = v.findViewById<View>(R.id.country_catalog) as TextView
                it.countryName = v.findViewById<View>(R.id.country_name) as TextView
                it.countryCode = v.findViewById<View>(R.id.country_number) as TextView
                v.tag = it
            }
        } else{
            v = convertView
            holder = v.tag as ViewHolder
        }
        val section = getSectionForPosition(position)
        // 每组的第一项显示分组字母
        if (position == getPositionForSection(section)) {
            holder.countrySortName!!.visibility = View.VISIBLE
            holder.countrySortName!!.text = countrySortModel.sortLetters
        } else {
            holder.countrySortName!!.visibility = View.GONE
        }
        holder.countryName!!.text = mList[position].countryName
        holder.countryCode!!.text = mList[position].countryNumber
        return v
    }

    override fun getSections(): Array<Any>? {
        return null
    }

    /**
     * Scans from the top and returns the first entry whose upper-cased first sort character has
     * the given code, or -1 when none matches; an index of 42 returns 0 without scanning.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        if(sectionIndex == 42){
            return 0
        }
        for (i in 0 until count) {
            val sortStr: String = mList[i].sortLetters
            val firstChar = sortStr.toUpperCase(Locale.CHINESE)[0].toInt()
            if (firstChar == sectionIndex) {
                return i
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        // Requires a non-empty sortLetters; the section is the code of its first character, e.g.
        // 65 for "A".
        return mList[position].sortLetters[0].toInt()
    }

    fun updateListView(list: List<CountrySortModel>?) {
        this.mList = list ?: mutableListOf()
        notifyDataSetChanged()
    }

    class ViewHolder {
        var countrySortName: TextView? = null
        var countryName: TextView? = null
        var countryCode: TextView? = null
    }

}
