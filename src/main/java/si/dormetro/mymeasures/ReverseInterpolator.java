/*
 * Runs an animation backwards by mapping progress t to |t - 1|, so 0 gives 1, 0.25 gives 0.75 and
 * 1 gives 0.
 */
package si.dormetro.mymeasures;

import android.view.animation.Interpolator;

class ReverseInterpolator implements Interpolator {

    final AbstractMyMeasuresActivity activity;

    private ReverseInterpolator(AbstractMyMeasuresActivity activity) {
        this.activity = activity;
    }

    public float getInterpolation(float paramFloat) {
        return Math.abs(paramFloat - 1.0f);
    }
}
