// Stand-in for the coohua ad SDK's policy request (request.RequestFetcher, the SDK's "mid" service). That
// service is not rebuilt: every request fails (onFailed, on the main looper), so the caller falls back to
// what it has stored.
package request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.mid.rsp.LimitResult;

import callback.RequestCallback;

public final class RequestFetcher {
    private RequestFetcher() {
    }

    /** {@code key} and {@code extra}: hidden strings in the caller, their meaning is not known. */
    public static void fetchPolicy(Context context, String appId, String userId, String key, String configId,
                                   String deviceId, String channel, String originChannel, String extra,
                                   RequestCallback<LimitResult> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed("no policy service"));
    }
}
