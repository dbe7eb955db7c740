/*
 * onCreate fixes the order of steps. instance is set before the hooks run, so initConfig and
 * initApp can call instance(). Bugly starts last with buglyAppId() and isDebug(), so both must
 * return their values by the time initApp finishes. onTerminate calls onRelease before the
 * platform's own teardown.
 */
package com.android.base.application;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import app.api.AppInfo;

/**
 * 应用基类：保存实例，按顺序调用子类的配置与初始化钩子，再以子类给的 Bugly app id 启动崩溃上报
 */
public abstract class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initConfig();
        initApp();
        CrashReport.initCrashReport(this, buglyAppId(), isDebug());
    }

    @Override
    public void onTerminate() {
        onRelease();
        super.onTerminate();
    }

    protected abstract void initConfig();

    protected abstract void initApp();

    protected void onRelease() {
    }

    public abstract String buglyAppId();

    public abstract String getApplicationId();

    public abstract AppInfo getItem();

    /**
     * Subclasses override this to turn on Bugly's debug mode.
     */
    public boolean isDebug() {
        return false;
    }
}
