/*
 * Stores log entries in files as length-prefixed UTF-8 records and reads them back, counts them,
 * names log files by type and date, and uploads one file's contents. writeLog and writeLogEntry
 * append one record: a 4-byte length from DataOutputStream.writeInt, then the bytes. readLogItems
 * and countLogItems walk the same layout. uploadLogFile reads every record, picks a LogFormatter
 * from the file-name prefix and posts the result. It reports success through the shared static
 * LogContext.sIsUploadSuccess and deletes the file on success when asked. The sequence counter
 * behind upload names is static state shared by every caller in the process.
 */
package cn.uc.paysdk.log.util;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.formatter.AnrLogFormatter;
import cn.uc.paysdk.log.formatter.FatalLogFormatter;
import cn.uc.paysdk.log.formatter.StatLogFormatter;
import cn.uc.paysdk.log.formatter.SysLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class LogUtil {
	public static final String uploadSuffix = "_upload";
	public static final String sysType = "sys";
	public static final String statType = "stat";
	public static final String markType = "mark";
	public static final String fatalType = "fatal";
	public static final String anrType = "anr";
	
	/**
	 * Full timestamp pattern; its length of 14 is how parseLogFileDate recognises an upload name
	 * built by buildUploadName.
	 */
	final static String dateTimeFormat = "yyyyMMddHHmmss";
	/**
	 * Day-only pattern; its length of 8 marks a raw log name built by buildLogFileName.
	 */
	final static String dateFormat = "yyyyMMdd";
	/**
	 * Upper bound for the upload sequence, 1024*1024*1024 = 1073741824; nextSequence wraps to 0
	 * once counter goes above it.
	 */
	final static int maxCounter = 1024*1024*1024;
	
	private static final String logTag = "LogUtil";
	final static int dateTimeLength = dateTimeFormat.length();
	final static int dateLength = dateFormat.length();
	/**
	 * Starts at 0, so the first upload name in a process ends in sequence 1.
	 */
	private static int counter = 0;
	
	public static String formatDate(Date date) {
		return formatDateWith(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDateWith(Date date, String pattern) {
		return DateUtil.format(date, pattern);
	}
	
	/**
	 * 读取日志文件内容
	 */
	public static JSONArray readLogItems(InputStream input) {
		// On any exception the loop stops and the items decoded so far are still returned.
		JSONArray uploadLogs = new JSONArray();
		DataInputStream inputStream = null;
		try {
			inputStream = new DataInputStream(input);

			// Each pass consumes one record: the int length, then that many bytes decoded as
			// UTF-8.
			while (inputStream.available() > 0) {
				int len = inputStream.readInt();
				byte[] buffer = new byte[len];
				int res = inputStream.read(buffer);
				if (res != len) { // assert should not happen
					Log.w(logTag, "read log error");
				}
				String logItem = new String(buffer, "UTF-8");
				// Putting at index length() appends, so items keep their file order.
				uploadLogs.put(uploadLogs.length(), logItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(inputStream);
		}
		return uploadLogs;
	}
	
	/**
	 * 向log文件写入数据
	 */
	public static boolean writeLog(String path, String log) {
		// Returns true only when writeLogEntry succeeds; a missing parent or any Throwable yields
		// false.
		try {
			boolean mkdirResult = true;
			File file = new File(path);
			//当文件不存在时才检查文件目录是否存在
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (dir == null) {
					// 上层目录为null失败
					mkdirResult = false;
					Log.e(logTag, "getParentFile result in null, path:" + path);
				} else if (!dir.exists() && !dir.mkdirs()) {
					// 目录不存在且创建目录失败
					mkdirResult = false;
					Log.e(logTag, "mkdir|createNewFile for writeLog to path:" + path + " failed!");
				} 
			}
			if (mkdirResult) {
				// Append mode makes each call add one record after the ones already stored;
				// writeLogEntry closes this stream.
				OutputStream output = new FileOutputStream(path, true);
				return writeLogEntry(output, log);
			} 
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean writeLogEntry(OutputStream output, String log) {
		boolean ret = true;
		DataOutputStream outputStream = null;
		try {
			outputStream = new DataOutputStream(output);
			// The prefix is the UTF-8 byte count, not the char count: "日志" is 2 chars but 6 bytes,
			// so 6 is written before the bytes.
			outputStream.writeInt(log.getBytes("UTF-8").length);
			outputStream.write(log.getBytes("UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
			ret = false;
		} finally {
			// Closing the DataOutputStream also closes the wrapped stream, so the caller's
			// OutputStream is no longer usable after this method.
			StreamUtil.close(outputStream);
		}
		return ret;
	}
	
	public static int countLogFile(String path) {
		try {
			// A file that cannot be opened counts as 0; a read error stops counting and keeps the
			// number reached so far.
			return countLogItems(new FileInputStream(path));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static int countLogItems(InputStream input) {
		int count = 0;
		DataInputStream inputStream = null;
		try {
			inputStream = new DataInputStream(input);
			
			while (inputStream.available() > 0) {
				int len = inputStream.readInt();
				// The payload is skipped without being decoded, so counting costs one int read per
				// record.
				inputStream.skipBytes(len);
				count++;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(inputStream);
		}
		return count;
	}
	
	/**
	 * Types 1 to 5 map to the sys, stat, mark, fatal and anr prefixes; any other value leaves the
	 * prefix empty and gives a name that starts with "_".
	 */
	public static String buildLogFileName(int type) {
		String headName = "";
		switch(type)
		{
		case 1:
			headName = sysType;
			break;
		case 2:
			headName = statType;
			break;
		case 3:
			headName = markType;
			break;
		case 4:
			headName = fatalType;
			break;
		case 5:
			headName = anrType;
			break;
		}
		String dateString = formatDateWith(new Date(), dateFormat);
		// For example, type 2 gives "stat_" plus today's 8-digit date plus "_log".
		return headName + "_" + dateString + "_log";
	}
	
	public static String buildUploadName(String srcName) {
		String dateString = formatDateWith(new Date(), dateTimeFormat);
		// Every run of 8 digits becomes the current 14-digit timestamp, and "_upload" plus the
		// next sequence is appended, so "stat_<8 digits>_log" becomes "stat_<14
		// digits>_log_upload1".
		String name = srcName.replaceAll("[0-9]{8}", dateString);
		name += uploadSuffix + nextSequence();
		return name;
	}
	
	private static int nextSequence() {
		counter = counter+1;
		if (counter > maxCounter) {
			counter = 0;
		}
		return counter;
	}
	
	/**
	 * Only the second "_" field is read; it must be exactly 14 or 8 characters, otherwise the
	 * result is null, as it is for empty names and parse failures.
	 */
	public static Date parseLogFileDate(String name) {
		if (TextUtils.isEmpty(name)) return null;
		String[] items = name.split("_");
		if (items == null || items.length < 2) return null;
		String dateStr = items[1];
		String format = null;
		int len = -1;
		if (dateStr.length() == dateTimeLength) {
			format = dateTimeFormat;
			len = dateTimeLength;
		} else if (dateStr.length() == dateLength) {
			format = dateFormat;
			len = dateLength;
		} 
		if (len > 0 && !TextUtils.isEmpty(format)) {
			try {
				return DateUtil.parse(dateStr.substring(0, len), format);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * The return value reports only local failures: true when the file is missing or formats to
	 * nothing. The remote result goes to LogContext.sIsUploadSuccess.
	 */
	public static boolean uploadLogFile(String path, boolean needDelete) {
		boolean ret = true;
		File src = new File(path);
		if (!src.exists()) return true;
		InputStream input = null;
		try {
			input = new FileInputStream(src);
			JSONArray logArray = readLogItems(input);
			String log = formatLogs(path, logArray);
			if (TextUtils.isEmpty(log)) return true;
			
			// 第1次上传, 用域名上传
			String postUrl = CommonVars.LOG_SERVER;
			boolean unusedDns = false;
			// Cleared before any attempt so it stays false unless a post reports success.
			LogContext.sIsUploadSuccess = false;
			if (!TextUtils.isEmpty(postUrl)) {
				try {
					LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER, log);
				} catch(IOException e) { //上传出错, 改用http重试
					// After an IOException the host of LOG_SERVER is used only as a non-empty
					// check; getHost returns "" for a malformed URL, which skips the second
					// attempt.
					postUrl = getHost(CommonVars.LOG_SERVER);
					unusedDns = true;
				} catch(NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 第2次上传, 改用http协议上传
			if (!TextUtils.isEmpty(postUrl) && unusedDns) {
				try {
					// The second attempt resends to the full LOG_SERVER with "https:" replaced by
					// "http:".
					postUrl = CommonVars.LOG_SERVER;
					postUrl = postUrl.replace("https:", "http:");
					LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(postUrl, log);
				} catch(IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 上传结果处理
			if (LogContext.sIsUploadSuccess && needDelete) {
				src.delete();
			}
		} catch (JSONException e) {
			src.delete();
			ret = false;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(logTag, "upload failed:" + e.toString());
			ret = false;
		} finally {
			StreamUtil.close(input);
		}
		return ret;
	}
	
	/**
	 * 构建日志数据
	 */
	private static String formatLogs(String path, JSONArray logArray) throws JSONException {
		LogFormatter formatter = chooseFormatter(path);
		return formatter.format(LogContext.getInstance(), logArray);
	}
	
	/**
	 * 为日志文件寻找不同类型的解析器
	 * @param logFile 日志文件路径
	 */
	private static LogFormatter chooseFormatter(String logFile) {
		LogFormatter formatter = null;
		// The last path segment is the file name; only the sys, stat, fatal and anr prefixes get a
		// formatter, and every other name gets null.
		String[] pathParts = logFile.split(File.separator);
		if (pathParts == null || pathParts.length <= 0) return formatter;
		String fileName = pathParts[pathParts.length - 1];
		if (fileName.startsWith(sysType)) {
			formatter = new SysLogFormatter();
		} else if (fileName.startsWith(statType)) {
			formatter = new StatLogFormatter();
		} else if (fileName.startsWith(fatalType)) {
			formatter = new FatalLogFormatter();
		} else if (fileName.startsWith(anrType)) {
			formatter = new AnrLogFormatter();
		}
		return formatter;
	}
	
	/**
	 * 获取URL的Host
	 */
	public static String getHost(String url) {
		try {
			URL uri = new URL(url);
			return uri.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
	}
	
}
