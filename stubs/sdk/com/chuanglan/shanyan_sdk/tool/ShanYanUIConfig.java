// Stand-in for the ShanYan (Chuanglan) one-click login SDK: the auth page theme
// (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig and its Builder).
// Only what the stand-in page shows is kept: loading view, logo, login button text and drawable,
// privacy line, custom views. Every other setter is accepted and ignored (returns the Builder).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShanYanUIConfig {

    /** A view added with addCustomView and its click callback. */
    public static final class CustomView {
        public final View view;
        public final ShanYanCustomInterface listener;

        CustomView(View view, ShanYanCustomInterface listener) {
            this.view = view;
            this.listener = listener;
        }
    }

    private final View loadingView;
    private final Drawable logo;
    private final String loginButtonText;
    private final Drawable loginButtonDrawable;
    private final String privacyLine;
    private final List<CustomView> customViews;

    private ShanYanUIConfig(Builder b) {
        loadingView = b.loadingView;
        logo = b.logo;
        loginButtonText = b.loginButtonText;
        loginButtonDrawable = b.loginButtonDrawable;
        privacyLine = b.privacyLine();
        customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
    }

    public View getLoadingView() { return loadingView; }

    public Drawable getLogo() { return logo; }

    /** May be null or empty: the page then shows its default text. */
    public String getLoginButtonText() { return loginButtonText; }

    public Drawable getLoginButtonDrawable() { return loginButtonDrawable; }

    /** The privacy line as shown, or "" when no privacy text was set. */
    public String getPrivacyLine() { return privacyLine; }

    public List<CustomView> getCustomViews() { return customViews; }

    public static final class Builder {
        private View loadingView;
        private Drawable logo;
        private String loginButtonText;
        private Drawable loginButtonDrawable;
        /** prefix, separators..., suffix, as given to setPrivacyText. */
        private String[] privacyText;
        private final String[] privacyNames = new String[3];
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setLoadingView(View view) { loadingView = view; return this; }

        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setAuthNavHidden(boolean hidden) { return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { return this; }
        public Builder setNavReturnBtnHeight(int height) { return this; }
        public Builder setNavReturnBtnWidth(int width) { return this; }
        public Builder setNavReturnBtnOffsetX(int offsetX) { return this; }

        public Builder setLogoImgPath(Drawable drawable) { logo = drawable; return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoOffsetY(int offsetY) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setNumFieldWidth(int width) { return this; }
        public Builder setNumberSize(int size) { return this; }

        public Builder setLogBtnText(String text) { loginButtonText = text; return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnImgPath(Drawable drawable) { loginButtonDrawable = drawable; return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }

        /** Prefix, two separators, suffix (the page joins the agreement names with the separators). */
        public Builder setPrivacyText(String prefix, String sep1, String sep2, String suffix) {
            privacyText = new String[]{prefix, sep1, sep2, suffix};
            return this;
        }

        /** Prefix, three separators, suffix. */
        public Builder setPrivacyText(String prefix, String sep1, String sep2, String sep3, String suffix) {
            privacyText = new String[]{prefix, sep1, sep2, sep3, suffix};
            return this;
        }

        /** Only the name is shown; the stand-in page opens no URL. */
        public Builder setAppPrivacyOne(String name, String url) { privacyNames[0] = name; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { privacyNames[1] = name; return this; }
        public Builder setAppPrivacyThree(String name, String url) { privacyNames[2] = name; return this; }
        public Builder setAppPrivacyColor(int textColor, int nameColor) { return this; }
        public Builder setPrivacyOffsetY(int offsetY) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean left) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganOffsetY(int offsetY) { return this; }
        public Builder setSloganTextSize(int size) { return this; }

        public Builder setCheckBoxHidden(boolean hidden) { return this; }
        public Builder setUncheckedImgPath(Drawable drawable) { return this; }
        public Builder setCheckedImgPath(Drawable drawable) { return this; }

        /** The two flags are not used by the stand-in page; a click goes to listener(page, view). */
        public Builder addCustomView(View view, boolean finishOnClick, boolean type,
                                     ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, listener));
            return this;
        }

        public ShanYanUIConfig build() { return new ShanYanUIConfig(this); }

        /**
         * prefix + name1 sep name2 sep name3 + suffix. The real page lists the carrier's own terms
         * before the app's agreements, which the stand-in does not have; so the names are joined
         * with the last separators, e.g. ("同意","、","、","和","…") with three names gives
         * "同意服务协议、隐私协议和儿童隐私保护协议…".
         */
        private String privacyLine() {
            List<String> names = new ArrayList<>();
            for (String name : privacyNames) {
                if (name != null && !name.isEmpty()) names.add(name);
            }
            String[] text = privacyText != null ? privacyText : new String[]{"", ""};
            int seps = text.length - 2; // separators sit at text[1..seps]
            StringBuilder line = new StringBuilder(nonNull(text[0]));
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    int sep = seps - names.size() + 1 + i;
                    line.append(sep >= 1 ? nonNull(text[sep]) : "、");
                }
                line.append(names.get(i));
            }
            return line.append(nonNull(text[text.length - 1])).toString();
        }

        private static String nonNull(String s) { return s == null ? "" : s; }
    }
}
