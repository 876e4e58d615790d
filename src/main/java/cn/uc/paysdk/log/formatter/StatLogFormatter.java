/*
 * Formats stat log files into batches whose type is LogUtil.statType.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.util.LogUtil;

public class StatLogFormatter extends LogFormatter {
	public StatLogFormatter() {
		super(LogUtil.statType);
	}
}
