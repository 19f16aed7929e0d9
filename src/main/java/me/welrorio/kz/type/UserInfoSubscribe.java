/*
 * Holds three expectation fields used for subscriptions, salary, job class and work area, as
 * Strings with getters and setters. The class is Serializable but declares no serialVersionUID, so
 * the JVM derives one from the class shape, and any change to the class can stop older serialized
 * copies from being read.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 我的订阅设置
 *
 */
public class UserInfoSubscribe implements BaseType,Serializable{

	/**期望薪水*/
	private String hopeSalary;
	/**期望工作职位类型*/
	private String hopeJobClass;
	/**期望工作地点*/
	private String hopeWorkArea;
	
	
	public String getHopeWorkArea() {
		return hopeWorkArea;
	}
	public void setHopeWorkArea(String hopeWorkArea) {
		this.hopeWorkArea = hopeWorkArea;
	}
	public String getHopeSalary() {
		return hopeSalary;
	}
	public void setHopeSalary(String hopeSalary) {
		this.hopeSalary = hopeSalary;
	}
	public String getHopeJobClass() {
		return hopeJobClass;
	}
	public void setHopeJobClass(String hopeJobClass) {
		this.hopeJobClass = hopeJobClass;
	}
}
