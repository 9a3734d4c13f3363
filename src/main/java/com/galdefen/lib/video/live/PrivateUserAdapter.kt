/*
 * Keeps a list of private chat users with the newest first and shows each as a row with avatar,
 * name, emoji-parsed message, time and a new-message marker. Callers feed users through add, which
 * moves an entry with the same id to the top or inserts a new one there, then redraws the list.
 */
package com.galdefen.lib.video.live

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galdefen.lib.video.live.emoji.EmojiUtil
import com.galdefen.lib.video.live.entity.PrivateUser
import com.galdefen.lib.video.live.widget.HeadView

class PrivateUserAdapter(private val mContext:Context): RecyclerView.Adapter<PrivateUserAdapter.PrivateUserViewHolder>(){
    private val mInflater:LayoutInflater = LayoutInflater.from(mContext)
    val privateUsers: ArrayList<PrivateUser> = ArrayList()

    /**
     * Matches on id only, so add never creates a second entry for an id; for example, adding B' to
     * [A, B, C] gives [B', A, C].
     */
    fun add(privateUser: PrivateUser) {
        var index = -1
        for (user in privateUsers){
            if (user.id == privateUser.id) {
                index = privateUsers.indexOf(user)
                break
            }
        }
        if(index != -1){
            privateUsers.removeAt(index)
        }
        privateUsers.add(0,privateUser)
        // A full refresh is used because the removal and the insert at the top can both shift
        // every row's position.
        notifyDataSetChanged()
    }

    inner class PrivateUserViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var userHeader:HeadView
        var time: TextView?= null
        var userName: TextView?=null
        var userMsg: TextView?=null

        init {
            userHeader = itemView.findViewById(R.id.userHeader)
            time = itemView.findViewById(R.id.time)
            userName = itemView.findViewById(R.id.userName)
            userMsg = itemView.findViewById(R.id.userMsg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivateUserViewHolder {
        val view = mInflater.inflate(R.layout.live_private_user_item, parent, false)
        return PrivateUserViewHolder(view)
    }

    override fun getItemCount(): Int = privateUsers.size

    override fun onBindViewHolder(holder: PrivateUserViewHolder, position: Int) {
        val user = privateUsers[position]
        holder.userName!!.text = user.name
        // The raw message is wrapped so EmojiUtil.parseFaceMsg receives spannable text.
        val spannableString = SpannableString(user.msg)
        holder.userMsg!!.text = EmojiUtil.parseFaceMsg(mContext, spannableString)
        holder.time!!.text = user.time


        Glide.with(mContext)
            .load(user.avatar)
            .placeholder(R.drawable.chatuser_head_icon)
            .into(holder.userHeader)

        // Both branches set the marker explicitly because holders are recycled, and a reused row
        // would otherwise keep the previous user's state.
        if(user.isRead) {
            holder.userHeader.clearNew()
        }else{
            holder.userHeader.updateNew()
        }
    }
}
