package com.rentalor.appformwork.core;

import java.util.Map;

/**
 * 注册页面键的映射: 外层键为应用名(如 "mr"), 内层为行为名到类全名。
 */
public interface RegisterKeyMappings {

	void registerMappings(Map<String, Map<String, String>> mapping);
}
