// Stand-in for the coohua ad SDK's dislike listener (imported as adlistener.DislikeCallback and
// ad.listener.DislikeListener: one type).
package adlistener;

public interface DislikeCallback {
    void onSelected(int position, String value);

    void onCancel();
}
