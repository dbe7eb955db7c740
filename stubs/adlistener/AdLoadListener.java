// Stand-in for the coohua ad SDK's load listener (the callers import it as adlistener.AdLoadListener,
// ad.listener.AdLoadListener and listener.AdLoadCallback: one type). Java, so callers may take the ad as T or T?.
package adlistener;

public interface AdLoadListener<T> {
    void onAdLoad(T ad);

    void onAdFail(String error);
}
