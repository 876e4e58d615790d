/*
 * Holds one mutable static setting, the log server address, which tests reassign at run time.
 */
package cn.uc.paysdk.common;

public class CommonVars {
	/** 日志服务器地址, 取自系统属性 paysdk.log.server, 未设置时为空 */
	public static String LOG_SERVER = System.getProperty("paysdk.log.server", "");
}
