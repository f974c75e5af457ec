package com.yonyou.sns.im.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's settings store (outside code): keeps the strings set on it.
 */
public class YYIMPreferenceConfig {
	private static final YYIMPreferenceConfig instance = new YYIMPreferenceConfig();
	private final Map<String, String> values = new HashMap<String, String>();

	public static YYIMPreferenceConfig getInstance() {
		return instance;
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}
}
