/*
 * Fetches vocabulary test data, submits answers and pages through past test records over HTTP,
 * handing each result to a view. loadTestings keeps the fetched InitialData in a public field, so
 * later calls show it without a new request. submitAnswer stores its result the same way, but it
 * reports to the EvaluationView passed in rather than to the attached view. loadHistoryTestings
 * keeps a page counter that moves with the load state and is stepped back when a next-page request
 * fails. Each request's onFinished callback hides the loading indicator.
 */
package com.edu.todo.ielts.business.vocabulary.initial.presenter;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.edu.todo.ielts.business.vocabulary.BasePresenter;
import com.edu.todo.ielts.business.vocabulary.Constant;
import com.edu.todo.ielts.business.vocabulary.EmptyException;
import com.edu.todo.ielts.business.vocabulary.LoadState;
import com.edu.todo.ielts.business.vocabulary.NetworkConnectionException;
import com.edu.todo.ielts.business.vocabulary.NetworkConnectivityManager;
import com.edu.todo.ielts.business.vocabulary.evaluation.EvaluationView;
import com.edu.todo.ielts.business.vocabulary.initial.InitialTestingContract;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialData;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest;
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult;
import com.edu.todo.ielts.business.vocabulary.network.HttpUtil;
import com.edu.todo.ielts.business.vocabulary.network.NetCallback;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class InitialTestingPresenter extends BasePresenter<InitialTestingContract.View>
        implements InitialTestingContract.Presenter {

    /**
     * Cached test data: once it is non-null, loadTestings shows it directly. A null success result
     * is stored here too, so the next call requests again.
     */
    public InitialData initialData;
    /**
     * Result of the last submitAnswer; null if the server returned none.
     */
    public InitialTestingResult initialTestingResult;

    @Override
    public void loadTestings(boolean background) {
        // With no attached view there is nothing to show results to, so no request is made.
        if (!isViewAttached()) {
            return;
        }
        if (initialData != null) {
            mView.showTesting(initialData);
            return;
        }
        mView.showLoading();
        // Reached only when nothing is cached; the loading indicator shown above is hidden again
        // in onFinished.
        RequestParams requestParams = new RequestParams(Constant.Api.WD_TESTS);
        HttpUtil.getInstance().post(requestParams, new NetCallback<InitialData>() {
            @Override
            public void onSucceed(InitialData resultInfo) {
                super.onSucceed(resultInfo);
                initialData = resultInfo;
                // A null response is shown as an empty-state error rather than as an empty test.
                if (resultInfo != null) {
                    mView.showTesting(resultInfo);
                } else {
                    mView.onError(new EmptyException());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mView.onError(new Throwable(errorMsg));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void submitAnswer(EvaluationView evaluationView, int testId, JSONObject answers, int cost) {
        // JSONObject.put can throw JSONException; the catch only prints it, and no request is sent
        // in that case.
        try {
            evaluationView.showLoading();
            // The test id goes into the path as well as the body: testId 12 posts to HOST +
            // api/wd/v2/tests/12/commit.
            RequestParams requestParams = new RequestParams(Constant.HOST + "api/wd/v2/tests/" + testId + "/commit");
            JSONObject params = new JSONObject();
            // The body holds the id, the answer object and the time spent, sent as JSON text.
            params.put("test_id", testId)
                    .put("results", answers)
                    .put("duration", cost);
            requestParams.setAsJsonContent(true);
            requestParams.setBodyContent(params.toString());
            HttpUtil.getInstance().post(requestParams, new NetCallback<InitialTestingResult>() {
                @Override
                public void onSucceed(InitialTestingResult resultInfo) {
                    super.onSucceed(resultInfo);
                    initialTestingResult = resultInfo;
                    // A null result is reported with the same submit-error message as a network
                    // failure.
                    if (resultInfo != null) {
                        evaluationView.showResult(resultInfo);
                    } else {
                        evaluationView.onSubmitError("网络错误，提交失败");
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    evaluationView.onSubmitError("网络错误，提交失败");
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    evaluationView.hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of the last requested history page, starting at 1.
     */
    private int page = 1;

    @Override
    public void loadHistoryTestings(final int loadState) {
        if (!isViewAttached()) {
            return;
        }
        // When offline the request is skipped and the error is shown. hideLoading is called here
        // because no callback will run.
        if (!hasInternetConnected()) {
            mView.onError(new NetworkConnectionException());
            mView.hideLoading();
            return;
        }
        // First load and refresh both restart at page 1, but only the first load shows the loading
        // indicator. Any other state asks for the next page, so page 2 becomes 3.
        if (loadState == LoadState.LOAD_FIRST) {
            mView.showLoading();
            page = 1;
        } else if (loadState == LoadState.REFRESH) {
            page = 1;
        } else {
            page++;
        }

        Uri uri = Uri.parse(Constant.Api.INITIAL_TESTS).buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .build();
        RequestParams requestParams = new RequestParams(uri.toString());
        HttpUtil.getInstance().get(requestParams, new NetCallback<List<InitialHistoryTest>>() {
            @Override
            public void onSucceed(List<InitialHistoryTest> resultInfo) {
                super.onSucceed(resultInfo);
                if (resultInfo != null) {
                    // An empty list counts as an empty-state error only on the first load. For
                    // refresh or next page it is passed to showHistory along with its load state.
                    if (loadState == LoadState.LOAD_FIRST && resultInfo.isEmpty()) {
                        mView.onError(new EmptyException());
                    } else {
                        mView.showHistory(loadState, resultInfo);
                    }
                } else {
                    mView.onError(new EmptyException());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Only a next-page request moved the counter forward, so only that case steps it
                // back: failing on page 3 returns page to 2, and the same page is requested next
                // time.
                if (loadState != LoadState.LOAD_FIRST && loadState != LoadState.REFRESH) {
                    page--;
                }
                mView.onError(new Throwable(errorMsg));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mView.hideLoading();
            }
        });
    }

    private boolean hasInternetConnected() {
        return NetworkConnectivityManager.Companion.getInstance(Utils.getApp()).hasInternetConnected();
    }

}
