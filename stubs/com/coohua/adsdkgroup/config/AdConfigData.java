// Stand-in for the coohua ad SDK's ad-strategy config (com.coohua.adsdkgroup.config.AdConfigData). The real
// SDK fills it from its ad service, which is not rebuilt: the strategy stays 0 (plain splash; 3 would mean
// "an interstitial instead of the splash").
package com.coohua.adsdkgroup.config;

public class AdConfigData {
    private static final AdConfigData INSTANCE = new AdConfigData();

    private int strategyId;

    public static AdConfigData getInstance() {
        return INSTANCE;
    }

    public int getStrategyId() {
        return strategyId;
    }
}
