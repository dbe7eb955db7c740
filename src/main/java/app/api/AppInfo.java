/*
 * Declares the per-build identity values that BaseApp.getItem returns and that ClientInfo,
 * EndpointConfig and InitBase read.
 */
package app.api;

public interface AppInfo {

    int getVersionCode();

    String getAppKey();

    int getProductId();

    String getAppCode();

    String getPathPrefix();

    String getAppName();

    String getWechatAppId();

    String getCompanyName();
}
