// Stand-in for the coohua ad SDK's load listener.
// Java, so callers may take the ad as T or T?.
package adlistener;

public interface AdLoadListener<T> {
    void onAdLoad(T ad);

    void onAdFail(String error);
}
