/*
 * Formats fatal log files into batches whose type is LogUtil.fatalType.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.util.LogUtil;

public class FatalLogFormatter extends LogFormatter {
	public FatalLogFormatter() {
		super(LogUtil.fatalType);
	}
}
