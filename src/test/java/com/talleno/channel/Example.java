/*
 * Runs the whole flow once and prints instead of asserting. The channel's lifecycle and calls go
 * in the order a game makes them, then a sys log file in the app's cache is written, counted, read
 * and uploaded.
 */
package com.talleno.channel;

import android.app.Activity;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.util.LogUtil;

import com.talleno.sdk.common.bean.RoleData;
import com.talleno.sdk.common.bean.XgPayInfo;
import com.talleno.sdk.server.ChannelSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

/** The README's example: the unified SDK's and the game's part, on an Activity; run with -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Overriding add prints each answer as it arrives instead of recording it.
        AligameChannelTest.Got got = new AligameChannelTest.Got() {
            @Override
            void add(String answer) {
                System.out.println("callback: " + answer);
            }
        };
        ChannelSdk channel = ChannelFactory.create();
        channel.setLogoutCallback(got);
        channel.onCreate(activity, null);
        // init comes after onCreate and before every other call, because the platform rejects
        // calls made before a successful init.
        channel.init(activity, got);
        channel.login(activity, got);
        channel.uploadData(activity, new RoleData("r1", "Hero", "12", "1700000000", "s1", "Server 1"), got);
        channel.pay(activity, new XgPayInfo("order-1", 650, "http://game.example/notify", "account-1"), got);
        channel.logout(activity);
        channel.exit(activity, got);
        channel.onDestroy(activity);

        // Type 1 is sys, which gives sys_<today>_log under the cache's logs folder.
        String path = new File(activity.getCacheDir(), "logs/" + LogUtil.buildLogFileName(1)).getPath();
        System.out.println("write: " + LogUtil.writeLog(path, "{\"event\":\"start\"}") + " " + LogUtil.writeLog(path, "{\"event\":\"pay\"}"));
        System.out.println("entries: " + LogUtil.countLogFile(path) + " " + LogUtil.readLogItems(new FileInputStream(path)));
        // LOG_SERVER is empty unless the paysdk.log.server property is set. In that case the
        // upload reports true but keeps the file.
        System.out.println("upload to '" + CommonVars.LOG_SERVER + "': " + LogUtil.uploadLogFile(path, true)
                + ", file left: " + new File(path).exists());
    }
}
