/*
 * Implements ChannelSdk on top of UCGameSdk.defaultSdk(). Each request method stores the caller's
 * callback in a field and forwards the call. The result arrives later through eventReceiver, whose
 * @Subscribe handlers complete the stored callback. The receiver is registered in onCreate and
 * unregistered in onDestroy, so onCreate must run before init, login, pay or exit for their
 * results to be delivered. init loads gameId and apiKey; apiKey is later used to sign payment
 * parameters. Exceptions thrown at once by the SDK complete the callback immediately instead.
 */
package com.talleno.channel;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.talleno.sdk.common.bean.RoleData;
import com.talleno.sdk.common.bean.UserInfo;
import com.talleno.sdk.common.bean.XgPayInfo;
import com.talleno.sdk.interfaces.XgCallback;
import com.talleno.sdk.interfaces.XgExitCallback;
import com.talleno.sdk.server.ChannelSdk;
import com.talleno.sdk.utils.EncryptUtil;
import com.talleno.sdk.utils.XgLog;
import com.talleno.sdk.utils.XgUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AligameChannel extends ChannelSdk {

    /**
     * One stored callback per operation; a repeat call replaces it, so only the latest caller is
     * notified.
     */
    private XgCallback initCallback;
    private XgCallback<UserInfo> loginCallback;
    private XgCallback payCallback;
    private XgExitCallback exitCallback;
    private Configuration mConfig;
    /**
     * Read once in init; only landscape and portrait are passed on to the SDK.
     */
    private int orientation;
    /**
     * Empty until init runs; sign appends it as the secret suffix.
     */
    private String apiKey = "";
    private int gameId;
    private boolean isRegisterUc = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void init(Activity activity, XgCallback callback) {
        this.initCallback = callback;

        // A missing or non-numeric gameId throws NumberFormatException out of init before ucInit
        // runs, so initCallback is never called.
        this.gameId = Integer.parseInt(XgUtils.getUnionSdkConfigParams(activity, "gameId"));
        this.apiKey = XgUtils.getUnionSdkConfigParams(activity, "apiKey");
        mConfig = activity.getResources().getConfiguration();
        orientation = mConfig.orientation;

        ucInit(activity);
    }

    private void ucInit(final Activity activity) {
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // Any other orientation value leaves the ParamInfo orientation unset.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        SDKParams sdkParams = new SDKParams();

        sdkParams.put("gameParams", gameParamInfo);

        try {
            XgLog.d("init uc!");
            // The outcome reaches initCallback only through onInitSucc or onInitFailed; an
            // AliLackActivityException is just printed and the callback is not called.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity) {
        try {
            // Success or failure comes back through onLogoutSucc or onLogoutFailed; only a
            // synchronous exception fails the logout callback here.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliNotInitException | AliLackActivityException e) {
            //未初始化或缺少Activity
            getLogoutCallback().onFailure("channel logout fail");
        }
    }

    @Override
    public void pay(Activity activity, XgPayInfo xgPayInfo, XgCallback callback) {
        payCallback = callback;
        String callbackInfo = xgPayInfo.getExtend();
        // The payment is divided by 100 before XgUtils.format, so a payment of 600 is passed as 6.
        String amount = XgUtils.format(xgPayInfo.getPayment() / 100);
        String notifyUrl = xgPayInfo.getNotifyUrl();
        String cpOrderId = xgPayInfo.getOrderId();
        String accountId = xgPayInfo.getExtend();
        String signType = "MD5";
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("callbackInfo", callbackInfo);
        paramMap.put("notifyUrl", notifyUrl);
        paramMap.put("amount", amount);
        paramMap.put("cpOrderId", cpOrderId);
        paramMap.put("accountId", accountId);
        paramMap.put("signType", signType);
        // A copy of paramMap is both sent and signed, so the signature covers exactly the
        // parameters put into sdkParams.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(paramMap);
        SDKParams sdkParams = new SDKParams();
        sdkParams.putAll(map);
        // The signature is computed before "sign" is added; sign also skips "sign" and "signType".
        String sign = sign(map, apiKey);
        sdkParams.put("sign", sign);
        XgLog.d("sdkParams : " + sdkParams.toString());
        try {
            // The order result arrives through onCreateOrderSucc or onPayUserExit; a synchronous
            // exception fails the payment at once.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("充值失败!");
        }
    }

    @Override
    public void exit(Activity activity, XgExitCallback callback) {
        try {
            // Stored before the SDK call so onExit and onExitCanceled can reach it; if the SDK
            // throws, the game is told to exit directly.
            exitCallback = callback;
            UCGameSdk.defaultSdk().exit(activity, null);

        } catch (AliNotInitException | AliLackActivityException e) {
            //未初始化或缺少Activity
            callback.onExit();
        }
    }

    @Override
    public void login(Activity context, XgCallback<UserInfo> callback) {
        // The SDK's session id becomes the UserInfo token in onLoginSucc.
        this.loginCallback = callback;

        try {
            UCGameSdk.defaultSdk().login(context, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            callback.onFailure("channel login fail!");
        }
    }

    @Override
    public void uploadData(Activity activity, RoleData data, XgCallback callback) {
        // The base class handles the callback; failures of submitRoleData are ignored and do not
        // affect it.
        super.uploadData(activity, data, callback);
        SDKParams params = new SDKParams();
        params.put("roleId", data.getRoleId());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("roleCTime", data.getRoleCreateTime());
        params.put("zoneId", data.getServerId());
        params.put("zoneName", data.getServerName());
        try {
            UCGameSdk.defaultSdk().submitRoleData(activity, params);
        } catch (IllegalArgumentException | AliNotInitException | AliLackActivityException ignore) {
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }

    /**
     * Each handler completes the callback stored by the request method that started the matching
     * operation.
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            XgLog.d("uc init onSuccess!");
            initCallback.onSuccess(null);
        }

        @Subscribe(event = 2)
        private void onInitFailed() {
            XgLog.d("uc init fail!");
            initCallback.onFailure("channel init fail!");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            XgLog.d("uc login onSuccess!");
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(sid);
            loginCallback.onSuccess(userInfo);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            XgLog.d("uc login fail!");
            loginCallback.onFailure(desc);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            getLogoutCallback().onSuccess("");
        }


        @Subscribe(event = 14)
        private void onLogoutFailed() {
            getLogoutCallback().onFailure("channel logout fail");
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            XgLog.d("exit desc:" + desc);
            exitCallback.onExit();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            exitCallback.onCancel();
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            payCallback.onSuccess(null);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            payCallback.onFailure("充值失败!");
        }
    };

    /**
     * 签名
     *
     * @param reqMap  请求参数
     * @param signKey 秘钥
     */
    private static String sign(Map<String, Object> reqMap, String signKey) {
        // The TreeMap sorts keys, so pairs are joined in alphabetical order: accountId, amount,
        // callbackInfo, cpOrderId, notifyUrl.
        TreeMap<String, Object> signMap = new TreeMap<String, Object>(reqMap);
        StringBuilder stringBuilder = new StringBuilder(1024);
        for (Map.Entry<String, Object> entry : signMap.entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if ("signType".equals(entry.getKey())) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            // Pairs are joined with no separator, and the key is appended at the end; {amount=6,
            // cpOrderId=A} with key K gives "amount=6cpOrderId=AK".
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }
        stringBuilder.append(signKey);
        String signSrc = stringBuilder.toString();
        //去掉&字符
        signSrc = signSrc.replaceAll("&", "");
        String sign = EncryptUtil.md5ToChannel(signSrc).toLowerCase();
        return sign;
    }

}
