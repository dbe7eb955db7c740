// Stand-in for the coohua ad SDK's ad-event listener.
// onAdEvent/onAdComplete have empty defaults: each implementer overrides one.
package adlistener;

import android.view.View;

public interface AdEventListener {
    void onAdShow();

    void onRenderFail();

    void onAdClick(View view);

    void onAdClose();

    void onADStatusChanged();

    void onAdSkip();

    default void onAdEvent() {
    }

    default void onAdComplete() {
    }
}
