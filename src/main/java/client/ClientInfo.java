/*
 * One shared instance, reached through any of four accessors, holds the item and versionName that
 * init() fills. The getters backed by AppInfo need init() to run first, because item is null
 * before it. The id and channel getters read AppConfigRemb on every call, and getOaid asks
 * DeviceInfo.
 */
package client;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelvanex.myyfyy.application.App;

import app.api.AppInfo;
import device.DeviceInfo;

/**
 * The client's identity as sent to the server and the SDKs: the app's AppInfo (App.getItem()),
 * the version name from the PackageManager, and the ids kept in AppConfigRemb.
 */
public class ClientInfo {

    public static final ClientInfo instance = new ClientInfo();

    public static ClientInfo getInstance() { return instance; }

    public static ClientInfo instance() { return instance; }

    public static ClientInfo get() { return instance; }

    private AppInfo item;
    /**
     * Stays "" when the package lookup fails.
     */
    private String versionName = "";

    public void init() {
        Context context = App.instance();
        item = App.instance().getItem();
        try {
            // Flag 0 asks for the basic package info, which includes versionName.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int versionCode() {
        return item.getVersionCode();
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppVersion() {
        return versionName;
    }

    public int getAppId() {
        return item.getProductId();
    }

    public String getProduct() {
        return item.getAppCode();
    }

    public String getBuglyAppId() {
        return item.getAppKey();
    }

    public String companyLabel() {
        return item.getCompanyName();
    }

    public String defaultCompanyName() {
        return item.getCompanyName();
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getDeviceId() {
        return App.configRemb().getDeviceId();
    }

    /**
     * Returns the same stored value as getDeviceId.
     */
    public String getClientId() {
        return App.configRemb().getDeviceId();
    }

    /**
     * Returns the stored Android id rather than the device id.
     */
    public String getClientIdV2() {
        return App.configRemb().getAndroidId();
    }

    public String getOaid() {
        return DeviceInfo.getOaid();
    }

    public String channel() {
        return App.configRemb().getChannel();
    }

    public String info() {
        // For example, name A, version 1.2, code 12, channel c1 and id d9 give "A 1.2(12) c1 d9".
        return item.getAppName() + " " + versionName + "(" + versionCode() + ") " + channel() + " " + getDeviceId();
    }
}
