// Stand-in for the coohua ad SDK's video ad (com.coohua.adsdkgroup.model.video.CAdVideoData): reward videos and
// full-screen videos. Render type 1 (the SDK plays it). No price: ecpm 0.
// showAd(activity): a full-screen dialog with the title and a close view "×"; the video "plays" for
// PLAY_MS = 2000 ms. Listener calls, on the main looper and read when they fire (the callers set the listener
// right after showAd): onAdShow, onVideoStart; a tap on the title: onAdClick; after 2 s: onVideoComplete,
// onReward; closing the dialog ("×", back key or destroy()): onAdClose. Closed before the 2 s: onAdClose only,
// no reward. No live activity: nothing can show, onAdClose at once.
package com.coohua.adsdkgroup.model.video;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.CAdData;

import adlistener.RewardAdListener;

public class CAdVideoData<T> extends CAdData<T> {
    public static final long PLAY_MS = 2000;

    private RewardAdListener rewardAdListener;
    private final Runnable videoEnd = () -> {
        if (rewardAdListener != null) rewardAdListener.onVideoComplete();
        if (rewardAdListener != null) rewardAdListener.onReward();
    };

    public CAdVideoData(BaseAdRequestConfig config, T adEntity) {
        super(config, adEntity, 1);
    }

    public Double getECPM() {
        return 0d;
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            handler.post(() -> {
                if (rewardAdListener != null) rewardAdListener.onAdClose();
            });
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        layout.addView(titleView(activity));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(videoEnd);
            if (rewardAdListener != null) rewardAdListener.onAdClose();
        });
        screen = dialog;
        dialog.show();
        handler.post(() -> {
            if (rewardAdListener != null) rewardAdListener.onAdShow();
            if (rewardAdListener != null) rewardAdListener.onVideoStart();
        });
        handler.postDelayed(videoEnd, PLAY_MS);
    }

    @Override
    protected void click(View view) {
        if (rewardAdListener != null) rewardAdListener.onAdClick(view);
    }
}
