// Stand-in for XPopup 2.x (com.lxj.xpopup.XPopup): the builder that shows a custom popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }

        /** A popup that shows a spinner and this title. */
        public BasePopupView asLoading(String title) {
            // This builds a plain BasePopupView, where XPopup returns its LoadingPopupView
            // subclass.
            BasePopupView popupView = new BasePopupView(context);
            android.widget.LinearLayout row = new android.widget.LinearLayout(context);
            row.setPadding(48, 48, 48, 48);
            row.addView(new android.widget.ProgressBar(context));
            android.widget.TextView text = new android.widget.TextView(context);
            text.setText(title);
            row.addView(text);
            popupView.addView(row);
            return asCustom(popupView);
        }
    }
}
