// Stand-in for the coohua ad SDK's splash ad (com.coohua.adsdkgroup.model.splash.CAdSplashData).
// renderSplash(activity, container): a TextView with the title and a "Skip" view go into the container; the splash
// stays SHOW_MS = 3000 ms. Listener calls, on the main looper: onAdShow; a tap on the title: onAdClicked; a tap on
// "Skip": onAdSkip (and the splash ends), else after 3 s: onAdTimeOver. No container or no live activity: onError.
package com.coohua.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.CAdData;

import adlistener.SplashAdEventListener;

public class CAdSplashData<T> extends CAdData<T> {
    public static final long SHOW_MS = 3000;

    private SplashAdEventListener splashAdListener;
    private boolean ended;
    private final Runnable timeOver = () -> end(false);

    public CAdSplashData(BaseAdRequestConfig config, T adEntity) {
        super(config, adEntity, 1);
    }

    public void setSplashAdListener(SplashAdEventListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void renderSplash(Activity activity, ViewGroup container) {
        if (activity == null || activity.isFinishing() || container == null) {
            handler.post(() -> {
                if (splashAdListener != null) splashAdListener.onError(container == null ? "no container" : "no activity");
            });
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setOnClickListener(v -> end(true));
        layout.addView(skip);
        layout.addView(titleView(activity));
        container.addView(layout);
        handler.post(() -> {
            if (splashAdListener != null) splashAdListener.onAdShow();
        });
        handler.postDelayed(timeOver, SHOW_MS);
    }

    private void end(boolean skipped) {
        if (ended) return;
        ended = true;
        handler.removeCallbacks(timeOver);
        if (splashAdListener == null) return;
        if (skipped) splashAdListener.onAdSkip();
        else splashAdListener.onAdTimeOver();
    }

    @Override
    protected void click(View view) {
        if (splashAdListener != null) splashAdListener.onAdClicked();
    }
}
