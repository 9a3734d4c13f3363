/*
 * Implements the vocabulary component by building the level-choosing fragment and, in init,
 * configuring the xUtils and OkHttp-based libraries before requesting the vocabulary config.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.Utils
import com.lxj.androidktx.AndroidKtxConfig
import com.lxj.androidktx.okhttp.OkWrapper
import com.galdefen.android.framework.net.OkHttpProvider

import org.xutils.x

class VocabularyComponentImpl : VocabularyComponent {

    override fun getChooseVocabularyLevelFragment(): Fragment {
        return ChooseLevelFragment.newInstance(
            "",
            ""
        ) as Fragment
    }

    override fun init(context: Context) {
        x.Ext.init(Utils.getApp()) ;
        AndroidKtxConfig.init(context, false, "todo", "todo")
        OkWrapper.setOkHttpClient(OkHttpProvider.getInstance(context).provideOkHttpClient())
        // This runs last, after x.Ext.init, because its request is built from xUtils
        // RequestParams.
        VocabularyConfig.loadConfig()
    }

}
