/*
 * A single shared instance plus a static flag meant to record whether a log upload succeeded.
 */
package cn.uc.paysdk.log;

public class LogContext {
	public static boolean sIsUploadSuccess = false;
	private static final LogContext instance = new LogContext();

	public static LogContext getInstance() {
		return instance;
	}
}
