package com.rentalor.appformwork.core;

import android.content.SharedPreferences;

/**
 * 类型化的偏好设置。子类提供 SharedPreferences, 各项设置在每次读写时才取
 * getGlobalPreferences(), 因此字段可以在子类构造函数给出 SharedPreferences 之前创建。
 */
public abstract class AppSettings {

	/** 定位得到的城市(与子类中同名设置使用同一个键) */
	public StringPreference GIS_CITY_NAME = new StringPreference("gis_city_name", "深圳市");
	public StringPreference GIS_CITY_ID = new StringPreference("gis_city_id", "4403");

	public abstract SharedPreferences getGlobalPreferences();

	/** 一项设置: 键和默认值 */
	public abstract class Preference<T> {
		protected final String mKey;
		protected final T mDefaultValue;

		public Preference(String key, T defaultValue) {
			mKey = key;
			mDefaultValue = defaultValue;
		}

		public String getKey() {
			return mKey;
		}

		/** 同 getKey(): 保存用的键, 也是提交给服务器的字段名 */
		public String getId() {
			return mKey;
		}

		public abstract T getValue();

		public abstract void setValue(T value);

		public boolean hasValue() {
			return getGlobalPreferences().contains(mKey);
		}

		/** 删除已存的值, 之后读到的是默认值 */
		public void resetToDefault() {
			getGlobalPreferences().edit().remove(mKey).apply();
		}
	}

	public class StringPreference extends Preference<String> {
		public StringPreference(String key, String defaultValue) {
			super(key, defaultValue);
		}

		@Override
		public String getValue() {
			return getGlobalPreferences().getString(mKey, mDefaultValue);
		}

		@Override
		public void setValue(String value) {
			getGlobalPreferences().edit().putString(mKey, value).apply();
		}
	}

	public class BooleanPreference extends Preference<Boolean> {
		public BooleanPreference(String key, boolean defaultValue) {
			super(key, defaultValue);
		}

		@Override
		public Boolean getValue() {
			return getGlobalPreferences().getBoolean(mKey, mDefaultValue);
		}

		@Override
		public void setValue(Boolean value) {
			getGlobalPreferences().edit().putBoolean(mKey, value != null && value).apply();
		}

		public void setValue(boolean value) {
			getGlobalPreferences().edit().putBoolean(mKey, value).apply();
		}
	}

	public class IntPreference extends Preference<Integer> {
		public IntPreference(String key, int defaultValue) {
			super(key, defaultValue);
		}

		@Override
		public Integer getValue() {
			return getGlobalPreferences().getInt(mKey, mDefaultValue);
		}

		@Override
		public void setValue(Integer value) {
			getGlobalPreferences().edit().putInt(mKey, value == null ? mDefaultValue : value).apply();
		}

		public void setValue(int value) {
			getGlobalPreferences().edit().putInt(mKey, value).apply();
		}
	}

	public class LongPreference extends Preference<Long> {
		public LongPreference(String key, long defaultValue) {
			super(key, defaultValue);
		}

		@Override
		public Long getValue() {
			return getGlobalPreferences().getLong(mKey, mDefaultValue);
		}

		@Override
		public void setValue(Long value) {
			getGlobalPreferences().edit().putLong(mKey, value == null ? mDefaultValue : value).apply();
		}

		public void setValue(long value) {
			getGlobalPreferences().edit().putLong(mKey, value).apply();
		}
	}

	/**
	 * 以序号(ordinal)保存的枚举。存的序号超出范围时读到默认值。
	 */
	public class EnumIntPreference<E extends Enum<E>> extends Preference<E> {
		private final E[] mValues;

		public EnumIntPreference(String key, E defaultValue, E[] values) {
			super(key, defaultValue);
			mValues = values;
		}

		@Override
		public E getValue() {
			int def = mDefaultValue == null ? -1 : mDefaultValue.ordinal();
			int index = getGlobalPreferences().getInt(mKey, def);
			if (index >= 0 && index < mValues.length) {
				return mValues[index];
			}
			return mDefaultValue;
		}

		@Override
		public void setValue(E value) {
			if (value == null) {
				resetToDefault();
			} else {
				getGlobalPreferences().edit().putInt(mKey, value.ordinal()).apply();
			}
		}
	}
}
