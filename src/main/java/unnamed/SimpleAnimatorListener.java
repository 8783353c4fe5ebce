package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing; subclasses override only the callbacks they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
