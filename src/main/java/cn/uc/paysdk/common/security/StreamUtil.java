/*
 * Closes any Closeable quietly: null is skipped, and a failing close only prints its stack trace.
 */
package cn.uc.paysdk.common.security;

import java.io.Closeable;

public class StreamUtil {
	public static void close(Closeable stream) {
		if (stream == null) return;
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
