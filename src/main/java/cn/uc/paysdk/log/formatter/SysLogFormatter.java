/*
 * Formats sys log files into batches whose type is LogUtil.sysType.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.util.LogUtil;

public class SysLogFormatter extends LogFormatter {
	public SysLogFormatter() {
		super(LogUtil.sysType);
	}
}
