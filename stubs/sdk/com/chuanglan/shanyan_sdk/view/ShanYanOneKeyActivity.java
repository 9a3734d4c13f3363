// Stand-in for the ShanYan (Chuanglan) one-click login SDK's auth page. Built in code, no layout:
// a close button, the logo, this device's number masked, the login button, the privacy line, the
// custom views of the theme (ShanYanUIConfig) and its loading view (shown after login is pressed).
// Login reports 1000 with a token, Back or the close button report 1011 (see OneKeyLoginManager);
// the page stays open after login until OneKeyLoginManager.finishAuthActivity().
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    private static final String DEFAULT_LOGIN_TEXT = "本机号码一键登录";

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        String masked = manager.authPageMaskedNumber();
        if (masked == null) { // no openLoginAuth behind this page (e.g. restored after process death)
            finish();
            return;
        }
        ShanYanUIConfig config = manager.authPageConfig();
        float dp = getResources().getDisplayMetrics().density;

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        TextView close = new TextView(this);
        close.setText("✕");
        close.setTextSize(20);
        close.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        close.setOnClickListener(v -> closeByUser());
        root.addView(close);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding((int) (24 * dp), (int) (80 * dp), (int) (24 * dp), 0);

        if (config != null && config.getLogo() != null) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(config.getLogo());
            column.addView(logo);
        }

        TextView number = new TextView(this);
        number.setText(masked);
        number.setTextSize(27);
        number.setTextColor(Color.parseColor("#333333"));
        number.setPadding(0, (int) (24 * dp), 0, (int) (24 * dp));
        column.addView(number);

        Button login = new Button(this);
        String text = config != null ? config.getLoginButtonText() : null;
        login.setText(text == null || text.isEmpty() ? DEFAULT_LOGIN_TEXT : text);
        if (config != null && config.getLoginButtonDrawable() != null) {
            login.setBackground(config.getLoginButtonDrawable());
        }
        login.setOnClickListener(v -> {
            v.setEnabled(false);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            OneKeyLoginManager.getInstance().authPageLogin();
        });
        column.addView(login, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView privacy = new TextView(this);
        privacy.setText(config != null ? config.getPrivacyLine() : "");
        privacy.setTextSize(13);
        privacy.setTextColor(Color.parseColor("#999999"));
        privacy.setPadding(0, (int) (24 * dp), 0, 0);
        column.addView(privacy);

        root.addView(column, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (config != null) {
            for (ShanYanUIConfig.CustomView custom : config.getCustomViews()) {
                detach(custom.view);
                root.addView(custom.view); // keeps the caller's RelativeLayout.LayoutParams
                custom.view.setOnClickListener(v -> custom.listener.onClick(this, v));
            }
            loadingView = config.getLoadingView();
            if (loadingView != null) {
                detach(loadingView);
                loadingView.setVisibility(View.GONE);
                root.addView(loadingView);
            }
        }

        setContentView(root);
        manager.authPageShown(this);
    }

    @Override
    public void onBackPressed() {
        closeByUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneKeyLoginManager.getInstance().authPageDestroyed(this);
    }

    private void closeByUser() {
        OneKeyLoginManager.getInstance().authPageClosed();
        finish();
    }

    /** The theme's views are built by the caller and may still sit in an earlier page. */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
