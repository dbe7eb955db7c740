// Stand-in for the coohua ad SDK's ad object (com.coohua.adsdkgroup.model.CAdData), as SdkAdLoader serves it.
// Title "Ad #<ad id>", a description naming the request's position id and page, no image URL, adType 0.
// Events go to the AdEventListener on the main looper, read when they fire (so a listener set right after a
// render call still gets them):
// - renderTemplate(container): a TextView with the title is added to the container; onAdShow; each tap on it:
//   onAdClick. No container: onRenderFail.
// - registerClickView(...): the given views become the ad's click views; onAdShow; each tap: onAdClick.
// - renderScreen(activity) (interstitial): a dialog with the title and a close view "×"; onAdShow when it shows,
//   a tap on the title: onAdClick, closing it ("×", back key or destroy()): onAdClose. No live activity: onRenderFail.
// The stand-in has no dislike menu, so the dislike listener is kept but never called.
package com.coohua.adsdkgroup.model;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coohua.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import adlistener.AdEventListener;
import adlistener.DislikeCallback;

public class CAdData<T> {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final BaseAdRequestConfig config;
    private final int renderType;
    private T adEntity;
    private View adView;
    protected Dialog screen;
    private AdEventListener adEventListener;
    private DislikeCallback dislikeListener;

    public CAdData(BaseAdRequestConfig config, T adEntity, int renderType) {
        this.config = config;
        this.adEntity = adEntity;
        this.renderType = renderType;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public T getAdEntity() {
        return adEntity;
    }

    public String getTitle() {
        return "Ad #" + config.getAdid();
    }

    public String getDesc() {
        return "Position id " + config.getRequestPosId() + (config.getAdPage() != null ? ", page " + config.getAdPage() : "");
    }

    public String getImageUrl() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    /** 1 = native (the app draws it), 3 = template (the SDK draws it). */
    public int getRenderType() {
        return renderType;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setDislikeListener(DislikeCallback dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void renderTemplate(ViewGroup container) {
        if (container == null) {
            handler.post(() -> {
                if (adEventListener != null) adEventListener.onRenderFail();
            });
            return;
        }
        adView = titleView(container.getContext());
        container.addView(adView);
        postShow();
    }

    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        for (View view : clickViews) view.setOnClickListener(this::click);
        for (View view : creativeViews) view.setOnClickListener(this::click);
        postShow();
    }

    public void renderScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            handler.post(() -> {
                if (adEventListener != null) adEventListener.onRenderFail();
            });
            return;
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView(activity));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> {
            if (adEventListener != null) adEventListener.onAdShow();
        });
        dialog.setOnDismissListener(d -> {
            if (adEventListener != null) adEventListener.onAdClose();
        });
        screen = dialog;
        dialog.show();
    }

    /** Takes the ad off the screen and releases it. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (screen != null && screen.isShowing()) screen.dismiss();
        adView = null;
        adEntity = null;
    }

    protected TextView titleView(android.content.Context context) {
        TextView view = new TextView(context);
        view.setText(getTitle());
        view.setOnClickListener(this::click);
        return view;
    }

    protected void click(View view) {
        if (adEventListener != null) adEventListener.onAdClick(view);
    }

    private void postShow() {
        handler.post(() -> {
            if (adEventListener != null) adEventListener.onAdShow();
        });
    }
}
