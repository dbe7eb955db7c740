// Stand-in for the coohua ad SDK's video listener.
// The members only one implementer overrides have empty defaults.
package adlistener;

import android.view.View;

public interface RewardAdListener {
    void onReward();

    void onAdClose();

    void onAdShow();

    void onAdClick(View view);

    void onVideoComplete();

    void onInstalled();

    void onDownloadFinished();

    default void onDownloadStart() {
    }

    default void onDownloadFailed() {
    }

    default void onDownloadProgress(long current, long total) {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoProgress(long progress, long secondProgress) {
    }
}
