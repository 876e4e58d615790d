/*
 * Drives the channel built by ChannelFactory against the UCGameSdk from stubs under Robolectric.
 * Each test creates the channel on a fresh Activity through onCreate, which is expected to
 * register it with the shared platform singleton; onDestroy after each test takes it off again.
 * Answers are checked two ways. Got records every callback the channel makes as a string, and the
 * platform's UCGameSdk log lines show what the channel passed in. platform.dispatch fires later
 * platform events by number so the channel's reaction can be checked.
 */
package com.talleno.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.talleno.sdk.common.bean.RoleData;
import com.talleno.sdk.common.bean.UserInfo;
import com.talleno.sdk.common.bean.XgPayInfo;
import com.talleno.sdk.interfaces.XgCallback;
import com.talleno.sdk.interfaces.XgExitCallback;
import com.talleno.sdk.server.ChannelSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AligameChannelTest {

    /**
     * Records each answer as one line: success with a UserInfo's token or else the raw result,
     * fail with the message, exit, or cancel. The same object serves as the per-call callback and
     * the logout callback, and add is the hook Example overrides to print.
     */
    static class Got implements XgCallback, XgExitCallback {
        final List<String> got = new ArrayList<String>();
        void add(String answer) { got.add(answer); }
        public void onSuccess(Object result) { add("success: " + (result instanceof UserInfo ? ((UserInfo) result).getToken() : result)); }
        public void onFailure(String message) { add("fail: " + message); }
        public void onExit() { add("exit"); }
        public void onCancel() { add("cancel"); }
    }

    private final UCGameSdk platform = UCGameSdk.defaultSdk();
    private final Got got = new Got();
    private Activity activity;
    private ChannelSdk channel;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = ChannelFactory.create();
        channel.setLogoutCallback(got);
        channel.onCreate(activity, null);
    }

    @After
    public void stop() {
        channel.onDestroy(activity);
    }

    /**
     * Returns the message of the last platform log line for the named call, or null if that call
     * was never made. The message is the call name, a space, then the params; the added space
     * keeps a call name from matching a longer one that starts with it.
     */
    private String lastCall(String call) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
            if (item.msg.startsWith(call + " ")) last = item.msg;
        }
        return last;
    }

    @Test
    public void initHandsThePlatformTheConfigAndAnswers() {
        // The platform answers init synchronously, so the success is already recorded when init
        // returns. The channel must pass gameId 1234567 and portrait orientation for a default
        // screen.
        channel.init(activity, got);
        assertEquals(Arrays.asList("success: null"), got.got);
        assertTrue(lastCall("initSdk"), lastCall("initSdk").contains("gameId=1234567, orientation=PORTRAIT"));
        // Event 2 is the platform's init failure, which the channel reports as a failure on the
        // same init callback.
        platform.dispatch(2);
        assertEquals("fail: channel init fail!", got.got.get(1));
    }

    @Test
    @Config(qualifiers = "land")
    public void initInLandscape() {
        channel.init(activity, got);
        // With the land qualifier the channel must ask for LANDSCAPE, so orientation follows the
        // Activity's configuration.
        assertTrue(lastCall("initSdk"), lastCall("initSdk").contains("orientation=LANDSCAPE"));
    }

    @Test
    public void loginAnswersTheSessionIdOrTheFailure() {
        // A separate Got for init keeps init's answer out of the list checked here.
        channel.init(activity, new Got());
        channel.login(activity, got);
        String sid = got.got.get(0);
        // The session id comes from event 4 as a random UUID, so only a non-empty token is
        // checked.
        assertTrue(sid, sid.matches("success: .+"));
        // Event 5 is the login failure, passed on with the platform's message.
        platform.dispatch(5, "denied");
        assertEquals(Arrays.asList(sid, "fail: denied"), got.got);
    }

    @Test
    public void loginBeforeInitFails() throws Exception {
        channel.onDestroy(activity);
        // Initialising with no gameParams sets the platform's inited to false. The channel was
        // destroyed first so that the init-failure event reaches no receiver of it, and it is
        // created again before login.
        platform.initSdk(activity, new SDKParams());
        channel.onCreate(activity, null);
        channel.login(activity, got);
        assertEquals(Arrays.asList("fail: channel login fail!"), got.got);
    }

    @Test
    public void logoutAnswersTheLogoutCallback() {
        channel.init(activity, new Got());
        channel.login(activity, new Got());
        // The first logout, after a login, answers success with an empty string. The second finds
        // nobody logged in and fails. A null Activity makes the platform throw, which the channel
        // reports as the same failure, all through the logout callback.
        channel.logout(activity);
        channel.logout(activity);
        channel.logout(null);
        assertEquals(Arrays.asList("success: ", "fail: channel logout fail", "fail: channel logout fail"), got.got);
    }

    @Test
    public void paySignsTheOrderAndTakesThePlatformsAnswer() {
        // 650 is in fen, so the platform must be asked for 6.50.
        XgPayInfo payInfo = new XgPayInfo("order-1", 650, "http://game.example/notify?a=1&b=2", "account-1");
        channel.init(activity, new Got());
        channel.pay(activity, payInfo, got);
        // The platform's immediate event 8 becomes this pay failure.
        assertEquals(Arrays.asList("fail: 充值失败!"), got.got);
        String call = lastCall("pay");
        // Fields are concatenated as key=value in key order with no separators, the & in notifyUrl
        // is dropped, and the api key is appended before hashing, as the input in the next comment
        // shows.
        assertTrue(call, call.contains("amount=6.50") && call.contains("signType=MD5"));
        // md5 of "accountId=account-1amount=6.50callbackInfo=account-1cpOrderId=order-1notifyUrl=http://game.example/notify?a=1b=2example-api-key"
        assertTrue(call, call.contains("sign=cd8f07d0da6441c3204b675e13ef2ba7"));
        // Event 7 is a paid order, which the channel answers with success and a null result.
        platform.dispatch(7, new OrderInfo());
        // A null Activity makes the platform throw, reported as the same pay failure.
        channel.pay(null, payInfo, got);
        assertEquals(Arrays.asList("fail: 充值失败!", "success: null", "fail: 充值失败!"), got.got);
    }

    @Test
    public void uploadDataHandsThePlatformTheRole() {
        channel.init(activity, new Got());
        // The role's fields reach the platform under its own keys: the create time as given, and
        // the server name as zoneName.
        channel.uploadData(activity, new RoleData("r1", "Hero", "12", "1700000000", "s1", "Server 1"), got);
        assertTrue(lastCall("submitRoleData"), lastCall("submitRoleData").contains("roleCTime=1700000000"));
        assertTrue(lastCall("submitRoleData").contains("zoneName=Server 1"));
        // An empty role name makes the platform's submitRoleData throw, yet the channel still
        // answers success.
        channel.uploadData(activity, new RoleData("r1", "", "12", "1700000000", "s1", "Server 1"), got);
        assertEquals(Arrays.asList("success: null", "success: null"), got.got);
    }

    @Test
    public void exitAnswersExitOrCancel() {
        channel.init(activity, new Got());
        // The platform's exit sends event 15 at once, answered as exit. Event 16, the choice to
        // stay, is answered as cancel. A null Activity still ends in exit.
        channel.exit(activity, got);
        platform.dispatch(16, "stay");
        channel.exit(null, got);
        assertEquals(Arrays.asList("exit", "cancel", "exit"), got.got);
    }

    @Test
    public void noCallbackAfterOnDestroy() {
        channel.init(activity, got);
        channel.onDestroy(activity);
        // Event 1 is init success. After onDestroy the channel no longer receives events, so only
        // init's own answer is recorded.
        platform.dispatch(1);
        assertEquals(1, got.got.size());
    }
}
