/*
 * A callback that receives one result of type T through back.
 */
package callback;

public interface ResultCallback<T> {
    void back(T result);
}
