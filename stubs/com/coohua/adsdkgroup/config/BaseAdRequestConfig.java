// Stand-in for the coohua ad SDK's ad request (com.coohua.adsdkgroup.config.BaseAdRequestConfig): what the
// caller asks for, plus the ad id and impression id the stand-in loader gives the ad it serves for it.
package com.coohua.adsdkgroup.config;

import android.view.ViewGroup;

public class BaseAdRequestConfig {
    private int requestPosId;
    private boolean goldPosition;
    private String adPage;
    private int adWidth;
    private int adHeight;
    private int position;
    private ViewGroup parentView;
    private int adid;
    private String hid;

    public int getRequestPosId() {
        return requestPosId;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /** Id of the ad served for this request (0 before one is served). */
    public int getAdid() {
        return adid;
    }

    /** Impression id of the ad served for this request (null before one is served). */
    public String getHid() {
        return hid;
    }

    /** Called by the loader when it serves an ad for this request. */
    public void served(int adid, String hid) {
        this.adid = adid;
        this.hid = hid;
    }

    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int requestPosId) {
            config.requestPosId = requestPosId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPosition) {
            config.goldPosition = goldPosition;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            config.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            config.adHeight = adHeight;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            config.parentView = parentView;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
