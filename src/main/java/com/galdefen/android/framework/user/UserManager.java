/*
 * Holds who is signed in and lets callers follow it: login and loginOut mark the start and end of
 * a session, and the listener interfaces and LiveData getters are the ways to watch the user and
 * VIP state. One shared instance serves the app through getInstance. On first use, getInstance
 * creates the default implementation, unless setInstance has already installed another one.
 */
package com.galdefen.android.framework.user;

import android.content.Context;

import androidx.lifecycle.LiveData;

import kotlin.Pair;

/**
 * The signed-in user, with listeners and LiveData for its changes. Java, so that Kotlin callers may read
 * {@code isLogin}, {@code userId}, {@code user} and the others both as properties and through their getters.
 */
public interface UserManager {

    enum LoginType {
        SHAN_YAN,
        VERIFY_CODE,
        PASSWORD
    }

    enum LogOutReason {
        BY_USER,
        OTHER_DEVICE_LOGIN
    }

    boolean isLogin();

    boolean isVip();

    int getUserId();

    User getUser();

    void updateUser(User user);

    Vip getVip();

    void updateVip(Vip vip);

    /**
     * 用户登录状态变化监听
     */
    interface LoginListener {
        void onUserLogin(LoginType loginType, User user);

        void onUserLogout(LogOutReason logOutReason, User user);
    }

    /**
     * 用户信息变化监听
     */
    interface UserInfoChangeListener {
        void onUserInfoChange(boolean fromLoginEvent, User user);
    }

    /**
     * 登录成功
     */
    void login(LoginType loginType, User user);

    /**
     * 登出
     */
    void loginOut(LogOutReason logOutReason);

    /**
     * 监听用户登录状态变化
     */
    void addLoginListener(LoginListener listener);

    /**
     * 移除用户登录状态变化监听
     */
    void removeLoginListener(LoginListener listener);

    /**
     * 监听用户信息变化
     */
    void addUserInfoChangeListener(UserInfoChangeListener listener);

    /**
     * 移除用户信息变化监听
     */
    void removeUserInfoChangeListener(UserInfoChangeListener listener);

    LiveData<User> getUserLiveData();

    LiveData<Vip> getVipLiveData(boolean getAndObserve);

    default LiveData<Vip> getVipLiveData() {
        return getVipLiveData(true);
    }

    /**
     * 获取用户登录状态的LiveData
     *
     * @deprecated 过时了,使用getLoginStateLiveData2()有更明确的语义
     */
    @Deprecated
    LiveData<Pair<Boolean, User>> getLoginStateLiveData();

    /**
     * 获取用户登录状态的LiveData
     */
    LiveData<User> getLoginStateLiveData2(boolean getAndObserve);

    default LiveData<User> getLoginStateLiveData2() {
        return getLoginStateLiveData2(true);
    }

    /**
     * Interface fields are implicitly public static final, so this single holder backs both static
     * methods below and is shared by every caller.
     */
    Companion Companion = new Companion();

    static void setInstance(UserManager userManager) {
        Companion.setInstance(userManager);
    }

    static UserManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    final class Companion {
        /**
         * Volatile so that the unlocked read in getInstance sees an instance that another thread
         * has finished publishing.
         */
        private volatile UserManager instance;

        private Companion() {
        }

        public void setInstance(UserManager userManager) {
            // Replaces the instance unconditionally, even a default one already created; callers
            // that already hold the earlier instance keep it.
            instance = userManager;
        }

        public UserManager getInstance(Context context) {
            // Fast path: one volatile read into a local and no lock once an instance exists.
            UserManager current = instance;
            if (current != null) return current;
            synchronized (this) {
                // Checked again under the lock, since another thread may have created or set the
                // instance after the unlocked read; without this check two defaults could be
                // built.
                if (instance == null) {
                    // The application context is passed on, so the long-lived instance does not
                    // keep the caller's activity.
                    instance = new UserManagerImpl(context.getApplicationContext(),
                            new UserDaoImpl(context.getApplicationContext()));
                }
                return instance;
            }
        }
    }
}
