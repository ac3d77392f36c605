/*
 * Runnable that starts an animation on a view held only weakly, so a pending post does not keep
 * the view alive. It skips a collected view, a null animation or a GONE view, but an INVISIBLE
 * view still animates.
 */
package com.mivorio.dev648448.app730600;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(final View v, final Animation animation) {
        this.viewRef = new WeakReference<View>(v);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View v = this.viewRef.get();
        Animation anim = this.animation;
        if (v != null && anim != null && v.getVisibility() != View.GONE) {
            v.startAnimation(anim);
        }
    }
}
