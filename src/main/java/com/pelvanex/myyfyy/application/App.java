package com.pelvanex.myyfyy.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import codec.StringDecoder;

import com.android.base.application.BaseApp;
import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.android.base.helper.SessionHelper;
import com.android.base.net.ApiConfig;
import com.android.base.net.HttpClientFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.pelvanex.myyfyy.component.broadcast.AppInstallReceiver;
import com.pelvanex.myyfyy.data.AppConfigRemb;
import com.pelvanex.myyfyy.notification.MainNotificationServices;
import com.pelvanex.myyfyy.notification.RefreshOpportunity;

import app.info.AppInfoImpl;

import app.api.AppInfo;
import client.ClientInfo;

import debug.DebugConfig;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import app.common.LocationHelper;
import app.common.PermissionHelper;

import l1.AppInitializer;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeLog;

import util.StringUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import app.guard.ContextInitializer;

import app.font.FontScaleHelper;

public class App extends BaseApp {
    public static User user;

    public static AppConfigRemb configRemb() {
        return config;
    }

    public static void finish() {
        if (user().isNewUser())  user().setNewUser(false).remember();
        System.currentTimeMillis();
        Logger.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + user().isNewUser());
        PermissionHelper.clearCallbacks();
        SessionHelper.getInstance().clear();
        LocationHelper.clearCallbacks();
        AppInstallReceiver.clearRegistry();
    }

    public static boolean isAnonymous() {
        return StringUtils.isEmpty(user().getWxCode());
    }

    public static boolean isRestrict() {
        return user().isRestricted();
    }

    public static long createTime = System.currentTimeMillis();

    public static boolean isAppForeground = true;

    private void initAutoSize() {
        AutoSizeConfig.getInstance()
                .setLog(true)
                .init(this, true, App::applyAutoSizeToActivity)
                .setUseDeviceSize(false);
    }

    private static void reportRxError(Throwable e) throws Exception {
        Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                e != null ? e.getMessage() : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static void applyAutoSizeToActivity(Object target, Activity activity) {
        if (target instanceof CancelAdapt) {
            AutoSizeLog.w(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), target.getClass().getName()));
            AutoSize.cancelAdapt(activity);
        } else if (target instanceof CustomAdapt) {
            AutoSizeLog.d(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), target.getClass().getName(), CustomAdapt.class.getName()));
            AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) target);
        }
    }

    public static void logout() {
        user().logout();
        Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
        Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
        SessionHelper.getInstance().clear();
    }

    public static String mobile() {
        return user().getMobile();
    }

    private LiftManager liftManager;

    public static Resources resources() {
        return App.instance().getResources();
    }

    public static void setShowLog(boolean isShowLog) {
        Logger.setShowLog(isShowLog);
        HttpClientFactory.getInstance().getLoggingInterceptor()
                .setLevel(isShowLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    public static User user() {
        return user;
    }

    public static String userId() {
        return user().getUserId();
    }

    public static AppConfigRemb config;

    @Override
    protected void initApp() {
        AppInitializer.init();
        liftManager = new LiftManager(this);
        ClientInfo.instance.init();
        user = User.getCurrent();
        config = AppConfigRemb.load();


        RxJavaPlugins.setErrorHandler(App::reportRxError);
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);

        ContextInitializer.init(this);

        DebugConfig.enabled = Pref.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public String buglyAppId() {
        return ClientInfo.getInstance().getBuglyAppId();
    }

    @Override
    protected void initConfig() {
        String baseUrl = Pref.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Fall back to the built-in address when none is stored
        if(StringUtils.isEmpty(baseUrl)) {
            ApiConfig.setBaseUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.log(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            ApiConfig.setBaseUrl(baseUrl);
            Logger.log(baseUrl);
        }
        initAutoSize();
    }

    @Override
    protected void onRelease() {
        user = null;
    }

    @Override
    public String getApplicationId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public AppInfo getItem() {
        return new AppInfoImpl();
    }

    public LiftManager getLiftManager() {
        return liftManager;
    }

    @Override
    public Resources getResources() {
        return FontScaleHelper.resetFontScale(super.getResources());
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (FontScaleHelper.isFontScaled(newConfig)) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void startMainServices() {
        Intent intent = new Intent(App.this, MainNotificationServices.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), RefreshOpportunity.Init);
        intent.setPackage(App.this.getPackageName());
        try {
            ContextCompat.startForegroundService(App.this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
