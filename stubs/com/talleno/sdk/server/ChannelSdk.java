// Stand-in for the unified SDK: the base class of a channel, with the members the channel calls.
package com.talleno.sdk.server;

import android.app.Activity;
import android.os.Bundle;

import com.talleno.sdk.common.bean.RoleData;
import com.talleno.sdk.common.bean.UserInfo;
import com.talleno.sdk.common.bean.XgPayInfo;
import com.talleno.sdk.interfaces.XgCallback;
import com.talleno.sdk.interfaces.XgExitCallback;

public abstract class ChannelSdk {

    private XgCallback<String> logoutCallback;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract void init(Activity activity, XgCallback callback);

    public abstract void login(Activity activity, XgCallback<UserInfo> callback);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, XgPayInfo xgPayInfo, XgCallback callback);

    public abstract void exit(Activity activity, XgExitCallback callback);

    public void uploadData(Activity activity, RoleData data, XgCallback callback) {
        callback.onSuccess(null);
    }

    public XgCallback<String> getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(XgCallback<String> logoutCallback) {
        this.logoutCallback = logoutCallback;
    }
}
