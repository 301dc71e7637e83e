package app.body.core.anim;

import android.view.animation.Interpolator;

/**
 * A damped bounce: overshoots the end and settles on it, the faster the higher the frequency and
 * the longer the larger the amplitude.
 */
public class BounceInterpolator implements Interpolator {
    public final double amplitude;
    public final double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 this is -1 * 1 * 1 + 1 = 0; the cosine swings the result past 1 while the
        // exponential shrinks the swing.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
