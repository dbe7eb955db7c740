// Stand-in for the coohua ad SDK's request callback (its "mid" policy requests).
package callback;

public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
