/*
 * Validates account inputs one field at a time and returns true when the value is acceptable. The
 * phone, password and code checks toast a message for the first rule that fails and stop there;
 * the email check only returns VerifyUtils' result.
 */
package me.welrorio.kz.util;

import android.content.Context;
import android.text.TextUtils;

import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;

/**
 * 账号输入校验：手机号、密码、验证码、邮箱。手机号、密码和验证码不合格时弹出提示
 */
public class VerifyAccountInputUtils {

	/** 密码最短长度 */
	public static final int PASSWORD_MIN_LENGTH = 6;
	/** 密码最长长度 */
	public static final int PASSWORD_MAX_LENGTH = 16;

	/**
	 * 手机号：11位，1开头
	 */
	public static boolean verifyPhoneNumberAvailable(Context context, String phone) {
		// Whitespace-only input counts as empty, but the untrimmed value is what goes to the phone
		// check.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
			ToastUtils.showMsg(context, "请输入手机号");
			return false;
		}
		if (!VerifyUtils.isMobileNO(phone)) {
			ToastUtils.showMsg(context, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 密码：6-16位，不能含空格
	 */
	public static boolean verifyPasswordAvailable(Context context, String password) {
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showMsg(context, "请输入密码");
			return false;
		}
		// Only the plain space character is rejected, before the length test; lengths 6 through 16
		// inclusive pass.
		if (password.contains(" ")) {
			ToastUtils.showMsg(context, "密码不能包含空格");
			return false;
		}
		if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
			ToastUtils.showMsg(context, "密码长度为" + PASSWORD_MIN_LENGTH + "-" + PASSWORD_MAX_LENGTH + "位");
			return false;
		}
		return true;
	}

	/**
	 * 验证码：不为空，只含数字和字母
	 */
	public static boolean verifyVerifyCodeAvailable(Context context, String code) {
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
			ToastUtils.showMsg(context, "请输入验证码");
			return false;
		}
		// Checked on the trimmed code, so " a1B2 " passes while "a-1" does not.
		if (!code.trim().matches("^[0-9A-Za-z]+$")) {
			ToastUtils.showMsg(context, "验证码格式不正确");
			return false;
		}
		return true;
	}

	/**
	 * 邮箱格式校验，不弹提示（由调用方提示）
	 */
	public static boolean verifyEmailAvailable(Context context, String email) {
		return VerifyUtils.isEmail(email);
	}
}
