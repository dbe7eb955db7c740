// Stand-in for the coohua ad SDK's platform-init callback (com.coohua.adsdkgroup callback.InitCallback).
package callback;

public interface InitCallback {
    void onSuccess(boolean isCanUseWifiState);

    void onFailed(String msg);
}
