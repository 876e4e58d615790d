/*
 * Formats ANR log files into batches whose type is LogUtil.anrType.
 */
package cn.uc.paysdk.log.formatter;

import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.util.LogUtil;

public class AnrLogFormatter extends LogFormatter {
	public AnrLogFormatter() {
		super(LogUtil.anrType);
	}
}
