/*
 * Decides whether a fragment's page is really on screen and reports each decision to the callback.
 * Each public method takes one lifecycle signal: setUserVisibleHint, activityCreated, resume or
 * pause. visibleToUser keeps the last reported state, and waitingShowToUser keeps a hint that came
 * while the fragment was not resumed.
 */
package com.edu.todo.ielts.business.vocabulary;

import androidx.fragment.app.Fragment;

/**
 * Works out whether a fragment is really visible to the user, from setUserVisibleHint and its resume and pause, and
 * reports each change through {@link UserVisibleCallback#onVisibleToUserChanged}. A hint that arrives before the
 * fragment's activity is created waits until {@link #activityCreated()}.
 */
public class FragmentUserVisibleController {

    private final Fragment fragment;
    private final UserVisibleCallback callback;
    private boolean waitingShowToUser;
    private boolean visibleToUser;

    public FragmentUserVisibleController(Fragment fragment, UserVisibleCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void activityCreated() {
        if (waitingShowToUser) {
            waitingShowToUser = false;
            changeVisible(true, false);
        }
    }

    /**
     * While the fragment is not resumed, the hint is only stored. A true hint waits for
     * activityCreated, and a later false hint clears it so activityCreated reports nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed()) {
            changeVisible(isVisibleToUser, false);
        } else {
            waitingShowToUser = isVisibleToUser;
        }
    }

    /**
     * Reads the fragment's own hint, not waitingShowToUser, so a hidden fragment or one whose hint
     * is false reports nothing here.
     */
    public void resume() {
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
            changeVisible(true, true);
        }
    }

    /**
     * Reports hidden only when visible was the last report, so pausing a page that was never shown
     * fires no change.
     */
    public void pause() {
        if (visibleToUser) {
            changeVisible(false, true);
        }
    }

    private void changeVisible(boolean visible, boolean inResumeOrPause) {
        visibleToUser = visible;
        callback.onVisibleToUserChanged(visible, inResumeOrPause);
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public interface UserVisibleCallback {
        void setWaitingShowToUser(boolean waitingShowToUser);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        /**
         * The controller passes invokeInResumeOrPause as true from resume and pause, and as false
         * from a hint or from activityCreated.
         */
        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }
}
