package com.rentalor.appformwork.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.NotFindActivity;
import com.rentalor.appformwork.core.EventDispatcher;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面键的解析: 跳转前的权限检查(可把键改成登录、注册页), 以及把键换成 Intent。
 * <p>
 * 支持的键:
 * <ul>
 * <li>mod://应用名_行为名_次级行为名@参数=值#参数=值, 如 mod://mr_page_login</li>
 * <li>cerp://host/应用名/行为名/次级行为名?参数=值</li>
 * <li>其它带 scheme 的地址(如 http://)交给系统打开</li>
 * </ul>
 * 行为名为 main(首页中的 Fragment)或 menu(侧滑菜单)的键交给 EventDispatcher 处理。
 */
public class UriSkipUtils {

	private static final String TAG = "UriSkipUtils";

	/** Intent 中记录页面键的 extra, 目标页面据此取同步数据 */
	public static final String EXTRA_PAGE_KEY = "formwork_page_key";

	/**
	 * 跳转前的检查。
	 */
	public interface PermissionCheckInterface {
		/**
		 * @param activity    发起跳转的界面, 可能为 null
		 * @param redirectKey 要打开的键, 可在其中改写成别的键
		 * @return true 表示检查已自行处理, 不再跳转
		 */
		boolean checkParamission(BaseActivity activity, StringBuilder redirectKey);
	}

	private static PermissionCheckInterface sPermissionCheck;

	public static void setSkipPermissionCheck(PermissionCheckInterface check) {
		sPermissionCheck = check;
	}

	/**
	 * @return 检查后真正要打开的键; 返回 null 表示不再跳转
	 */
	public static String checkPermission(BaseActivity activity, String key) {
		if (sPermissionCheck == null || key == null) {
			return key;
		}
		StringBuilder redirect = new StringBuilder(key);
		if (sPermissionCheck.checkParamission(activity, redirect)) {
			return null;
		}
		return redirect.toString();
	}

	/** 键是否指向首页中的 Fragment 或侧滑菜单 */
	public static boolean isDispatcherKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		Uri uri = Uri.parse(key);
		if ("mod".equals(uri.getScheme())) {
			String[] parts = modParts(key);
			return parts != null && ("main".equals(parts[1]) || "menu".equals(parts[1]));
		} else if ("cerp".equals(uri.getScheme())) {
			List<String> paths = uri.getPathSegments();
			String action = paths.size() >= 2 ? paths.get(1) : "";
			return "main".equals(action) || "menu".equals(action);
		}
		return false;
	}

	/**
	 * 把页面键换成 Intent, 键中的参数以字符串放入 args(args 为 null 时新建)。
	 * 未登记或找不到类的页面键打开 NotFindActivity。
	 * 
	 * @return 键为空或指向首页 Fragment、侧滑菜单时返回 null
	 */
	public static Intent createIntent(Context context, String key, Bundle args) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		Bundle extras = args != null ? args : new Bundle();
		Uri uri = Uri.parse(key);
		String scheme = uri.getScheme();
		String app;
		String action;
		String subAction;
		if ("mod".equals(scheme)) {
			String[] parts = modParts(key);
			if (parts == null) {
				return notFind(context, key, extras);
			}
			app = parts[0];
			action = parts[1];
			subAction = parts[2];
			putModParams(key, extras);
		} else if ("cerp".equals(scheme)) {
			List<String> paths = uri.getPathSegments();
			app = paths.size() >= 1 ? paths.get(0) : "";
			action = paths.size() >= 2 ? paths.get(1) : "";
			subAction = paths.size() >= 3 ? paths.get(2) : "";
			Set<String> names = uri.getQueryParameterNames();
			for (String name : names) {
				extras.putString(name, uri.getQueryParameter(name));
			}
		} else if (!TextUtils.isEmpty(scheme)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtras(extras);
			return intent;
		} else {
			return notFind(context, key, extras);
		}
		if ("main".equals(action) || "menu".equals(action)) {
			return null;
		}
		String tagKey = TextUtils.isEmpty(subAction) ? action : subAction;
		String className = null;
		try {
			Map<String, String> appMapping = EventDispatcher.getInstace().mapping.get(app);
			if (appMapping != null) {
				className = appMapping.get(tagKey);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "EventDispatcher not ready: " + e.getMessage());
		}
		if (TextUtils.isEmpty(className)) {
			return notFind(context, key, extras);
		}
		try {
			Intent intent = new Intent(context, Class.forName(className));
			intent.putExtras(extras);
			intent.putExtra(EXTRA_PAGE_KEY, key);
			return intent;
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "class not found: " + className);
			return notFind(context, key, extras);
		}
	}

	private static Intent notFind(Context context, String key, Bundle extras) {
		Intent intent = new Intent(context, NotFindActivity.class);
		intent.putExtras(extras);
		intent.putExtra(EXTRA_PAGE_KEY, key);
		return intent;
	}

	/**
	 * mod://app_action_sub@... 拆成 {app, action, sub}; 次级行为名可含下划线。格式不对时返回 null。
	 */
	private static String[] modParts(String key) {
		String body = key.substring("mod://".length());
		int at = body.indexOf('@');
		if (at >= 0) {
			body = body.substring(0, at);
		}
		String[] ss = body.split("_", 3);
		if (ss.length < 2) {
			return null;
		}
		return new String[] { ss[0], ss[1], ss.length >= 3 ? ss[2] : "" };
	}

	/** "@a=1#b=2" 形式的参数 */
	private static void putModParams(String key, Bundle args) {
		int at = key.indexOf('@');
		if (at < 0) {
			return;
		}
		String[] params = key.substring(at + 1).split("#");
		for (String param : params) {
			int eq = param.indexOf('=');
			if (eq > 0) {
				args.putString(param.substring(0, eq), param.substring(eq + 1));
			}
		}
	}
}
