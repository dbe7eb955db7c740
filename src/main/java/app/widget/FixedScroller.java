/*
 * Scroller whose startScroll ignores the requested duration and animates over the duration given
 * at construction.
 */
package app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedScroller extends Scroller {

    /**
     * The only constructor overwrites the 450 default.
     */
    private int fixedDuration = 450;

    public FixedScroller(Context context, Interpolator interpolator, int fixedDuration) {
        super(context, interpolator);
        this.fixedDuration = fixedDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {

        // A call asking for 200 ms on a scroller built with 600 runs for 600 ms.
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

}
