/*
 * Turns the raw entries of one log file into the JSON text of one upload batch; each subclass only
 * fixes the batch's type through the constructor.
 */
package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把一个日志文件的条目组成上传的一批: {"type": 类型, "logs": [每条日志的JSON对象]}
 */
public abstract class LogFormatter {
	private final String type;

	protected LogFormatter(String type) {
		this.type = type;
	}

	/**
	 * Every entry must itself be a JSON object string, or JSONException is thrown and no batch is
	 * built. For example, entries {"n":1} and {"n":2} with type stat give
	 * {"type":"stat","logs":[{"n":1},{"n":2}]}, and an empty array gives an empty logs list.
	 */
	public String format(LogContext context, JSONArray logArray) throws JSONException {
		JSONArray logs = new JSONArray();
		for (int i = 0; i < logArray.length(); i++) {
			logs.put(new JSONObject(logArray.getString(i)));
		}
		return new JSONObject().put("type", type).put("logs", logs).toString();
	}
}
