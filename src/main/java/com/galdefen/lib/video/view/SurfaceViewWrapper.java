/*
 * Holds exactly one video render view, either a SurfaceView or a TextureView, chosen at
 * construction. Callers can work with it without checking which one it is. Visibility, size
 * updates and handing the view to a player all go through the wrapper, and each call reaches
 * whichever view exists.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.Objects;

public class SurfaceViewWrapper {
    /**
     * Fixed at construction. Exactly one of the two view fields below is non-null, matching this
     * flag.
     */
    public final boolean useSurfaceView;
    private final CVSurfaceView surfaceView;
    private final CVTextureView textureView;

    public SurfaceViewWrapper(Context context) {
        // The SurfaceView variant is the default.
        this(context, true);
    }

    public SurfaceViewWrapper(Context context, boolean useSurfaceView) {
        this.useSurfaceView = useSurfaceView;
        if (useSurfaceView) {
            surfaceView = new CVSurfaceView(context);
            textureView = null;
        } else {
            surfaceView = null;
            textureView = new CVTextureView(context);
        }
    }

    /**
     * 渲染窗口是否可见
     */
    public void setVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden view also takes no layout space.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        getView().setVisibility(visibility);
    }

    public void resetSize(int videoWidth, int videoHeight) {
        if (surfaceView != null) {
            surfaceView.resetSize(videoWidth, videoHeight);
        }
        if (textureView != null) {
            textureView.resetSize(videoWidth, videoHeight);
        }
    }

    /**
     * Null when the wrapper was built for a TextureView; getTextureView is the reverse.
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public View getView() {
        if (surfaceView != null) {
            return surfaceView;
        }
        // requireNonNull throws NullPointerException only if neither view were set, which the
        // constructors rule out.
        return Objects.requireNonNull(textureView);
    }

    public interface Displayable {
        void setDisplay(SurfaceView display);

        void setDisplay(TextureView display);
    }

    public void setDisplayable(Displayable displayable) {
        if (surfaceView != null) {
            // Only the overload for the existing view type is called, and only once.
            displayable.setDisplay(surfaceView);
        }
        if (textureView != null) {
            displayable.setDisplay(textureView);
        }
    }
}
