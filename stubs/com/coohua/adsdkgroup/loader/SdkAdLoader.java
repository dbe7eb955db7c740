// Stand-in for the coohua ad aggregation SDK's loader (com.coohua.adsdkgroup.loader.SdkAdLoader; no registry
// serves the SDK and no ad service is rebuilt). Each request is answered once, on the main looper:
// - no fill: onAdFail when the request has no position id (requestPosId <= 0; for the splash: an empty slot id)
//   or no live activity;
// - otherwise onAdLoad with one stand-in ad for that request (ad ids count up from 1, a random impression id),
//   render type: banner 3 (the SDK draws it into the request's parent view, if it has one, right after
//   onAdLoad); image and interstitial 3 when the request gives a width and a height, else 1 (native);
//   videos and splash 1. The ads' event order and timings are described in CAdData, CAdVideoData, CAdSplashData.
package com.coohua.adsdkgroup.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.CAdData;
import com.coohua.adsdkgroup.model.splash.CAdSplashData;
import com.coohua.adsdkgroup.model.video.CAdVideoData;

import java.util.UUID;

import adlistener.AdLoadListener;

public final class SdkAdLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int lastAdId;

    private SdkAdLoader() {
    }

    public static void loadBannerAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData<Object>> listener) {
        MAIN.post(() -> {
            if (noFill(activity, config.getRequestPosId() > 0, listener)) return;
            CAdData<Object> ad = new CAdData<>(config, serve(config), 3);
            listener.onAdLoad(ad);
            if (config.getParentView() != null) ad.renderTemplate(config.getParentView());
        });
    }

    public static void loadImgAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData<Object>> listener) {
        MAIN.post(() -> {
            if (noFill(activity, config.getRequestPosId() > 0, listener)) return;
            listener.onAdLoad(new CAdData<>(config, serve(config), sizedRenderType(config)));
        });
    }

    public static void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdData<?>> listener) {
        MAIN.post(() -> {
            if (noFill(activity, config.getRequestPosId() > 0, listener)) return;
            listener.onAdLoad(new CAdData<Object>(config, serve(config), sizedRenderType(config)));
        });
    }

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData<?>> listener) {
        MAIN.post(() -> {
            if (noFill(activity, config.getRequestPosId() > 0, listener)) return;
            listener.onAdLoad(new CAdVideoData<Object>(config, serve(config)));
        });
    }

    public static void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdLoadListener<CAdVideoData<?>> listener) {
        loadVideo(activity, config, listener);
    }

    /** {@code flag}: the caller passes false; its meaning is not known from the code and the stand-in ignores it. */
    public static void loadSplash(Activity activity, int width, boolean flag, String slotId, int position,
                                  AdLoadListener<CAdSplashData<?>> listener) {
        MAIN.post(() -> {
            if (noFill(activity, slotId != null && !slotId.isEmpty(), listener)) return;
            BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdWidth(width).setPosition(position).build();
            listener.onAdLoad(new CAdSplashData<Object>(config, serve(config)));
        });
    }

    private static boolean noFill(Activity activity, boolean hasPosition, AdLoadListener<?> listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdFail("no activity");
            return true;
        }
        if (!hasPosition) {
            listener.onAdFail("no ad: the request has no position id");
            return true;
        }
        return false;
    }

    /** Gives the request its ad id and impression id; the impression id is the stand-in ad's entity. */
    private static String serve(BaseAdRequestConfig config) {
        String hid = UUID.randomUUID().toString();
        config.served(++lastAdId, hid);
        return hid;
    }

    private static int sizedRenderType(BaseAdRequestConfig config) {
        return config.getAdWidth() > 0 && config.getAdHeight() > 0 ? 3 : 1;
    }
}
