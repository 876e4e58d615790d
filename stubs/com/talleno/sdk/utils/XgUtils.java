// Stand-in for the unified SDK: amounts and the SDK's config asset.
package com.talleno.sdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class XgUtils {

    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The value of key in the unified SDK's config, union_sdk_config.json in the assets; "" when it has none. */
    public static String getUnionSdkConfigParams(Context context, String key) {
        try (InputStream in = context.getAssets().open("union_sdk_config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString(key, "");
        } catch (Exception e) {
            XgLog.d("config: " + e);
            return "";
        }
    }
}
