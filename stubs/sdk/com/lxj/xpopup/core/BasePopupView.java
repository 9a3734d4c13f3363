// Stand-in for XPopup 2.x (com.lxj.xpopup.core.BasePopupView): a FrameLayout that holds the layout named by
// getImplLayoutId() and is shown in a plain Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean created;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once the layout is in place, before the popup shows. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog != null) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        dialog = new Dialog(getContext());
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onDialogCreated(dialog);
        dialog.setOnDismissListener(d -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog = null;
        });
        dialog.show();
        return this;
    }

    void onDialogCreated(Dialog dialog) {
    }

    /** Dismisses, then runs [after]. */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) {
            // The after action is posted straight after dismiss is called; XPopup runs it only
            // once the popup has finished dismissing.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(after);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
