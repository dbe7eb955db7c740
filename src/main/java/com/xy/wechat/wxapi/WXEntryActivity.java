package com.xy.wechat.wxapi;

import android.app.Activity;

import b5.InitBase;

import com.android.base.helper.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static List<IWXAPIEventHandler> handlers = new ArrayList<>();

    public static boolean add(IWXAPIEventHandler handler){
        if (!handlers.contains(handler))
            handlers.add(handler);
        return true;
    }

    public static boolean remove(IWXAPIEventHandler handler){
        return handlers.remove(handler);
    }

    public static boolean removeAll(){
        handlers.clear();
        return true;
    }

    @Override
    public void onReq(BaseReq req) {

        for (IWXAPIEventHandler handler : new ArrayList<>(handlers)){
            if (handler== null){
                remove(null);
            }else {
                handler.onReq(req);
            }
        }

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log(resp.errStr + "");
        for (IWXAPIEventHandler handler : new ArrayList<>(handlers)){
            if (handler == null){
                remove(null);
            }else {
                handler.onResp(resp);
            }
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitBase.getInstance().getApi().handleIntent(getIntent() ,this);
    }
}
