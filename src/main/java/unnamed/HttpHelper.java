/*
 * Static wrappers around HttpUtil: postData posts with an empty parameter map, and getWithCallback
 * resets the charset, response mode and timeout before each GET.
 */
package unnamed;

import desire.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

	public static String postData(String url) {
		return HttpUtil.postData(url, new HashMap<String, String>(), null);
	}

	public static String getWithCallback(String url, Map<String, String> param, HttpUtil.onResponse response) {
		initHttp();
		if (response != null) {
			HttpUtil.setResponse(response);
			// Mode 16 replaces initHttp's mode 1 only when a callback is given.
			HttpUtil.setResponseMode(16);
		}
		return HttpUtil.get(url, param);
	}

	private static void initHttp() {
		HttpUtil.setCharset("UTF-8");
		HttpUtil.setResponseMode(1);
		HttpUtil.TIME_OUT = 20000;
	}
}
