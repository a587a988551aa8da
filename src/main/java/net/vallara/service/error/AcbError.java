/*
 * Error value with a numeric code and a message, which toString prints in a compact form.
 */
package net.vallara.service.error;

import android.text.TextUtils;

import java.util.Map;

public class AcbError {
	private int code;
	private String key;
	private String message;
	private Map<String, Object> userInfo;

	public AcbError(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AcbError(");
		// A key, when set, is printed instead of the code; code 1 with message "DataError" and no
		// key prints "AcbError(code=1,message=DataError)".
		if (key != null)
		{
			sb.append("key=");
			sb.append(key);
		} else
		{
			sb.append("code=");
			sb.append(code);
		}
		if (!TextUtils.isEmpty(message)) {
			sb.append(",");
			sb.append("message=");
			sb.append(message);
		}
		if (userInfo != null && !userInfo.isEmpty()) {
			sb.append(",");
			sb.append("userInfo={");
			// Entries are separated by commas, with no trailing comma.
			boolean first = true;
			for (Map.Entry<String, Object> entry : userInfo.entrySet()) {
				if (first) {
					first = false;
				} else {
					sb.append(",");
				}
				sb.append(entry.getKey()).append(":").append(entry.getValue());
			}
			sb.append("}");
		}
		sb.append(")");
		return sb.toString();
	}

}
