/*
 * Retrofit declarations for two endpoints: a paged test history list and one test report fetched
 * by its id. Each returns an RxJava Single wrapping an HttpResult.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import com.edu.todo.ielts.business.vocabulary.bean.HttpResult
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EvaluationApiService {

    @GET("api/wd/tests")
    fun getTestHistory(@Query("page") page: Int)
            : Single<HttpResult<List<InitialHistoryTest>>>

    /**
     * testId fills the {testId} path segment of the request.
     */
    @GET("api/wd/v2/tests/{testId}")
    fun getTestReport(@Path("testId") testId: String)
            : Single<HttpResult<InitialTestingResult>>

}
