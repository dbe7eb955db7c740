/*
 * Supplies the AppInfo values for this app as fixed literals: version code, app key, product id,
 * app code, path prefix, app name, WeChat app id and company name. Changing any of them means
 * editing this class.
 */
package app.info;

import androidx.annotation.NonNull;

import app.api.AppInfo;

public class AppInfoImpl implements AppInfo {

    @Override
    @NonNull
    public int getVersionCode() {
        return 1126;
    }


    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    @NonNull
    public int getProductId() {
        return 1500;
    }

    @Override
    @NonNull
    public String getAppCode() {
        return "xxyc";
    }

    @Override
    public String getPathPrefix() {
        // The trailing slash is part of the returned prefix.
        return "appstudio-xxyc/";
    }

    @Override
    @NonNull
    public String getAppName() {
        return "小小羊村";  //应用名称
    }

    @Override
    @NonNull
    public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID"; //微信appid
    }

    @Override
    public String getCompanyName() {
        return "示例工作室";    //公司名称
    }
}
