/*
 * Sends one log batch as a UTF-8 JSON body in an HTTP POST and reports whether the server answered
 * 200.
 */
package cn.uc.paysdk.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogUploadUtil {
	/**
	 * Milliseconds, applied to both connecting and reading, so an unreachable or silent server
	 * ends the call with an IOException after about five seconds.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * 以POST上传一批日志, 服务器返回200时为true
	 */
	public static boolean postLogToRemoteServerByBatch(String url, String log) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream output = conn.getOutputStream();
			output.write(log.getBytes("UTF-8"));
			// The body is closed before the response code is read, which completes the request.
			output.close();
			// Only exactly 200 counts as success; any other status, other 2xx codes included,
			// gives false, while connection errors propagate as IOException.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			// Runs even when writing or reading throws, so the connection is always released.
			conn.disconnect();
		}
	}
}
