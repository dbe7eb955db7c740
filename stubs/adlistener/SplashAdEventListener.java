// Stand-in for the coohua ad SDK's splash listener.
package adlistener;

public interface SplashAdEventListener {
    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onError(String error);
}
