/*
 * A callback with a single no-argument action and no result.
 */
package callback;

public interface ActionCallback {
    void onAction();
}
