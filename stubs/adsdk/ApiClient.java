// Stand-in for the coohua ad SDK's init facade and context holder.
// It keeps what the app hands it; initTt answers on the main looper:
// onSuccess when an app id is given (isCanUseWifiState = the app holds ACCESS_WIFI_STATE), else onFailed.
package adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.hit.UserProperty;

import callback.InitCallback;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    private Context context;
    private UserProperty userProperty;
    private String channel;
    private int appId;
    private String appVersion;
    private String deviceId;
    private boolean flag;
    private String ttAppId;
    private String gdtAppId;
    private String ksAppId;
    private boolean onlineChannel;

    public static ApiClient get() {
        return INSTANCE;
    }

    public static ApiClient instance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /** {@code flag}: the caller passes true; its meaning is not known from the code, it is only kept. */
    public void initClient(Context application, Context context, String channel, int appId, String appVersion,
                           String deviceId, boolean flag) {
        this.context = context;
        this.channel = channel;
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.flag = flag;
    }

    public void initTt(String appId, InitCallback callback) {
        ttAppId = appId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onFailed("no app id");
                return;
            }
            callback.onSuccess(context != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED);
        });
    }

    public void initGdt(String appId) {
        gdtAppId = appId;
    }

    public void initKs(String appId) {
        ksAppId = appId;
    }

    public void setOnlineChannel(boolean onlineChannel) {
        this.onlineChannel = onlineChannel;
    }

    public void updateUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
