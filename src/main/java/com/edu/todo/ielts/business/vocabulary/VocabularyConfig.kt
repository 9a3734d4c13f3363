/*
 * Keeps the vocabulary home config in memory: loadConfig requests it over HTTP and, on success,
 * stores and persists it via saveToSP, while getConfig returns the cached copy or falls back to
 * HomeConfig.get().
 */
package com.edu.todo.ielts.business.vocabulary

import com.edu.todo.ielts.business.vocabulary.model.HomeConfig
import com.edu.todo.ielts.business.vocabulary.network.HttpUtil
import com.edu.todo.ielts.business.vocabulary.network.NetCallback

import kotlin.jvm.JvmStatic

import org.xutils.http.RequestParams

object VocabularyConfig {

    @JvmStatic
    fun getConfig(): HomeConfig? {
        // If HomeConfig.get() yields null, the field stays null and the lookup repeats on the next
        // call.
        if (homeConfig == null) {
            homeConfig = HomeConfig.get()
        }
        return homeConfig
    }

    private var homeConfig: HomeConfig? = null

    /**
     * 加载词汇量的配置放在这里
     */
    fun loadConfig() {
        val uriString = Constant.Api.CONFIGS
        val params = RequestParams(uriString)
        HttpUtil.getInstance().get(params, object : NetCallback<HomeConfig>() {
            override fun onSucceed(resultInfo: HomeConfig) {
                super.onSucceed(resultInfo)
                homeConfig = resultInfo
                homeConfig?.saveToSP()
            }

            override fun onFailed(errorMsg: String) {
                // keep whatever config is already cached
            }
        })
    }

}
