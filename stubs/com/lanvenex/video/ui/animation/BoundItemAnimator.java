package com.lanvenex.video.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Stand-in for the host's boundary animator: a short bounce of the view toward the edge it hit. */
public class BoundItemAnimator {

    private static final float DISTANCE_DP = 8f;
    private static final long DURATION_MS = 100;

    public enum Boundary {
        LEFT, UP, RIGHT, DOWN
    }

    /** Moves the view toward the edge and back again. */
    public static void animate(View view, Boundary boundary) {
        float distance = DISTANCE_DP * view.getResources().getDisplayMetrics().density;
        float dx = boundary == Boundary.LEFT ? -distance : boundary == Boundary.RIGHT ? distance : 0;
        float dy = boundary == Boundary.UP ? -distance : boundary == Boundary.DOWN ? distance : 0;
        Animation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setDuration(DURATION_MS);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
