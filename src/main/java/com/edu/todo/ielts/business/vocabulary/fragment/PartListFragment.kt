/*
 * Lists the word cards passed in under the "data" argument, marking each as answered correctly or
 * not and letting the user star or unstar it. A star tap only sends the request through WordVM.
 * The icon changes when a StarResult comes back through wordStarData or the UpdateStar bus event,
 * and updateStar applies it to the list before redrawing. Tapping a row opens a WordPopupDialog
 * for that card.
 */
package com.edu.todo.ielts.business.vocabulary.fragment

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.StarResult
import com.edu.todo.ielts.business.vocabulary.WordPopupDialog
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.lesson.view.WordCardFragment
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.lxj.androidktx.base.PagerLazyFragment
import com.lxj.androidktx.bus.LiveDataBus
import com.lxj.androidktx.core.bindData
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.itemClick
import com.lxj.androidktx.core.vertical
import com.lxj.androidktx.core.visible
import kotlinx.android.synthetic.main.fragment_part_list.*

class PartListFragment : PagerLazyFragment() {
    lateinit var list: ArrayList<WordCard>
    lateinit var wordVM: WordVM

    override fun getLayoutId(): Int = R.layout.fragment_part_list

    override fun initView() {
        // Scoped to the hosting activity, so other fragments there share this WordVM and its star
        // results; the activity must be attached at this point.
        wordVM = ViewModelProviders.of(activity!!)[WordVM::class.java]
        wordVM.wordStarData.observe(this, Observer {
            updateStar(it)
        })
        LiveDataBus.with(WordCardFragment.UpdateStar).observe(this, Observer {
            updateStar(it as StarResult)
        })
    }

    // Every card whose id matches is updated; isCancel true sets is_favorited to 0, otherwise 1,
    // so a result for id 7 with isCancel false marks all id-7 cards favorited.
    private fun updateStar(it: StarResult) {
        list.forEach { e ->
            if (e.id == it.id) {
                e.is_favorited = if (!it.isCancel) 1 else 0
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun initData() {
        list = (arguments?.getSerializable("data") as ArrayList<WordCard>)
        // An empty list shows tvNoData instead of binding the RecyclerView.
        if (list.isNullOrEmpty()) {
        tvNoData.visible()
        recyclerView.gone()
        }else{
            tvNoData.gone()
            recyclerView.visible()
            recyclerView.vertical()
                .bindData<WordCard>(list, R.layout.item_part_complete_list) { holder, t, position ->
                    holder.getView<AppCompatTextView>(R.id.englishWord).text = t.word
                    holder.getView<AppCompatTextView>(R.id.explanation).text = t.explanation
                    holder.getView<AppCompatImageView>(R.id.iconCorrect)
                        .setImageResource(if (t.status == 1) R.drawable.icon_word_answer_correct else R.drawable.icon_word_answer_incorrect)
                    holder.getView<AppCompatImageView>(R.id.favoriteView).apply {
                        setImageResource(if (t.is_favorited == 1) R.drawable.icon_btn_lesson_favorite_selected else R.drawable.icon_btn_lesson_favorite)
                        setOnClickListener {
                            // Passes whether the card is already favorited; the icon stays as it
                            // is until updateStar redraws the list.
                            wordVM.starWords(t.id, t.is_favorited == 1)
                        }
                    }
                }.itemClick<WordCard> { data, _, position ->
                    val dialog = WordPopupDialog.newInstance(data[position])
                    dialog.show(childFragmentManager, "wordPopup")
                }
        }
    }


}
