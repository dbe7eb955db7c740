// Stand-in for the coohua ad SDK's dislike listener.
package adlistener;

public interface DislikeCallback {
    void onSelected(int position, String value);

    void onCancel();
}
