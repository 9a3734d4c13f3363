/*
 * Lets the user pick which word groups to include (favorites, wrong, never answered, right) with
 * four switches and returns the choice as a SetFilter in the result Intent under "filter" with
 * RESULT_OK. initData restores the switches from a SetFilter saved as JSON in SPUtils under "set-"
 * plus the current part id. Each switch change runs onCheckedChanged, which dims and disables the
 * confirm button while all four are off. Each row's layout also flips its switch, so a tap
 * anywhere on the row counts and still passes through the same listener.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Intent
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.coorchice.library.SuperTextView
import com.edu.todo.ielts.business.vocabulary.lesson.model.SetFilter
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.toast

class WordFilterActivity : BasicActivity(), CompoundButton.OnCheckedChangeListener {
    val list = ArrayList<String>()

    override fun getContentId(): Int {
        return R.layout.activity_word_filter
    }

    /**
     * 视图初始化
     */
    override fun initView() {
        super.initView()
        showContent()
        findViewById<Switch>(R.id.swCollect).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.swWrong).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.swNever).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.swRight).setOnCheckedChangeListener(this)
        findViewById<LinearLayout>(R.id.llLike).click {
            findViewById<Switch>(R.id.swCollect).isChecked =
                !findViewById<Switch>(R.id.swCollect).isChecked
        }
        findViewById<LinearLayout>(R.id.llWrong).click {
            findViewById<Switch>(R.id.swWrong).isChecked =
                !findViewById<Switch>(R.id.swWrong).isChecked
        }
        findViewById<LinearLayout>(R.id.llNever).click {
            findViewById<Switch>(R.id.swNever).isChecked =
                !findViewById<Switch>(R.id.swNever).isChecked
        }
        findViewById<LinearLayout>(R.id.llRight).click {
            findViewById<Switch>(R.id.swRight).isChecked =
                !findViewById<Switch>(R.id.swRight).isChecked
        }
        findViewById<SuperTextView>(R.id.btnConfirm).click {
            // Each flag becomes "1" when its switch is on and "0" otherwise.
            val setFilter = SetFilter()
            setFilter.is_favorite = if (findViewById<Switch>(R.id.swCollect).isChecked) {
                "1"
            } else {
                "0"
            }
            setFilter.is_wrong = if (findViewById<Switch>(R.id.swWrong).isChecked) {
                "1"
            } else {
                "0"
            }
            setFilter.is_unanswered = if (findViewById<Switch>(R.id.swNever).isChecked) {
                "1"
            } else {
                "0"
            }
            setFilter.is_right = if (findViewById<Switch>(R.id.swRight).isChecked) {
                "1"
            } else {
                "0"
            }
            // With every switch off all four fields are "0", matching this all-"0" SetFilter; a
            // toast is shown and the screen stays open instead of returning a result.
            if (setFilter == SetFilter("0", "0", "0", "0")) {
                toast("必须选一个 “确定按钮”才可点击！")
                return@click
            }
            val intent = Intent()
            // The SetFilter goes into the Intent as an extra, so the caller reads it back under
            // the "filter" key.
            intent.putExtra("filter", setFilter)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        // Restoring only happens when a current part exists; for a part with id 12 the key is
        // "set-12", and a null id falls back to "set-0".
        if (VocabularyHelper.get().currentPart != null) {
            val spString =
                SPUtils.getInstance().getString("set-" + (VocabularyHelper.get().currentPart?.id ?: 0))
            // A missing or empty stored string leaves every switch in its layout default.
            if (!spString.isNullOrEmpty()) {
                val setFilter = GsonUtils.fromJson(spString, SetFilter::class.java)
                // A flag turns its switch on only when it equals "1"; any other value leaves it
                // off.
                findViewById<Switch>(R.id.swCollect).isChecked = setFilter.is_favorite == "1"
                findViewById<Switch>(R.id.swRight).isChecked = setFilter.is_right == "1"
                findViewById<Switch>(R.id.swWrong).isChecked = setFilter.is_wrong == "1"
                findViewById<Switch>(R.id.swNever).isChecked = setFilter.is_unanswered == "1"
            }
        }
    }

    /**
     * Called for every switch, whichever one changed; enable is true only when all four are off.
     * For example, with only swWrong on, enable is false, so the button gets alpha 1 and is
     * enabled.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val enable = (
            !findViewById<Switch>(R.id.swCollect).isChecked &&
                !findViewById<Switch>(R.id.swWrong).isChecked &&
                !findViewById<Switch>(R.id.swNever).isChecked &&
                !findViewById<Switch>(R.id.swRight).isChecked
            )
        findViewById<SuperTextView>(R.id.btnConfirm).alpha = if (enable) 0.4F else 1F
        findViewById<SuperTextView>(R.id.btnConfirm).isEnabled = !enable
    }

    override fun getActivityTitle(): String {
        return "筛选"
    }
}
