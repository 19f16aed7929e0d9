/*
 * Turns a String response into T, the type argument read by reflection from the subclass's
 * declared superclass, and passes it to onResultSuccess. If T is String, Object or unresolved, the
 * body is passed unchanged. An empty body gives null, and a parse error goes to onFailure with
 * errorNo 0 and a fixed message.
 */
package me.welrorio.recruit.base;

import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.http.AjaxCallBack;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 用 Gson 把响应体解析成 T 后回调 {@link #onResultSuccess(Object)}。
 * T 取自子类声明的泛型参数, 例如 new GsonCallBackHandler<List<NewTag>>(){...}。
 * T 为 String 时直接传响应体。解析失败时回调 onFailure。
 */
public class GsonCallBackHandler<T> extends AjaxCallBack<String> {

	private static final String TAG = "GsonCallBackHandler";
	private static final String MSG_PARSE_ERROR = "数据解析失败";
	private static final Gson GSON = new Gson();

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String t) {
		// The base class's onSuccess runs first with the raw text.
		super.onSuccess(t);
		Type type = getResultType();
		T result;
		try {
			// type is null when T is still a type variable, for example in a subclass that is
			// itself generic; the raw body is then cast unchecked.
			if (type == null || type == String.class || type == Object.class) {
				result = (T) t;
			} else if (TextUtils.isEmpty(t)) {
				// A null or empty body gives null instead of a parse error.
				result = null;
			} else {
				result = (T) GSON.fromJson(t, type);
			}
		} catch (RuntimeException e) {
			// Only RuntimeExceptions are caught, which includes Gson's syntax errors, and
			// onResultSuccess is then skipped.
			Log.e(TAG, "parse failed: " + e);
			onFailure(e, 0, MSG_PARSE_ERROR);
			return;
		}
		onResultSuccess(result);
	}

	/** 解析成功 */
	public void onResultSuccess(T result) {
	}

	/** 沿继承链找到 GsonCallBackHandler 的实际泛型参数 */
	private Type getResultType() {
		Class<?> clazz = getClass();
		// Walks up from the runtime class. For B extends A and A extends
		// GsonCallBackHandler<List<X>>, it checks B's generic superclass (A, no match), then A's,
		// and returns List<X>.
		while (clazz != null && clazz != GsonCallBackHandler.class) {
			Type superType = clazz.getGenericSuperclass();
			if (superType instanceof ParameterizedType
					&& ((ParameterizedType) superType).getRawType() == GsonCallBackHandler.class) {
				Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
				// A type variable here means T was not fixed at this level, so null is returned
				// and the body passes through unparsed.
				return arg instanceof TypeVariable ? null : arg;
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}
}
