/*
 * Plain mutable holder for media-processing settings: an input and an output file name, each with
 * rotate and format codes, plus mark file names, a filter count and several per-filter int and
 * byte arrays. The bean does not validate or link any of these values. Keeping the count and the
 * array lengths in step is left to whoever fills the bean.
 */
package com.obtedor.bean;

import java.util.Arrays;

public class MultiFilter {
	/**
     * 输入/出视频的目录
     */
	private String outFileName;
	private int oRotate;
	private int oFormat;
	private String inFileName;
	private int iRotate;
	private int iFormat;
	private String[] inMarkFileName;
	/**
	 * Kept separately from the array fields. No method here checks that it matches their lengths.
	 */
	private int filterNum;
	private int[] filterType;
	private int[] subType;
	/**
	 * One byte array per entry. The outer array and its rows are the same objects the caller
	 * passed in, so later edits by the caller show through here.
	 */
	private byte[][] rcData;
	private int[] rcWidth;
	private int[] rcHeight;
	private int[] pState;
	private int[] pEncoder;
	private int[] reserve;
	
	
	public String getOutFileName() {
		return outFileName;
	}
	public void setOutFileName(String outFileName) {
		this.outFileName = outFileName;
	}
	public int getoRotate() {
		return oRotate;
	}
	public void setoRotate(int oRotate) {
		this.oRotate = oRotate;
	}
	public int getoFormat() {
		return oFormat;
	}
	public void setoFormat(int oFormat) {
		this.oFormat = oFormat;
	}
	public String getInFileName() {
		return inFileName;
	}
	public void setInFileName(String inFileName) {
		this.inFileName = inFileName;
	}
	public int getiRotate() {
		return iRotate;
	}
	public void setiRotate(int iRotate) {
		this.iRotate = iRotate;
	}
	public int getiFormat() {
		return iFormat;
	}
	public void setiFormat(int iFormat) {
		this.iFormat = iFormat;
	}
	public String[] getInMarkFileName() {
		return inMarkFileName;
	}
	/**
	 * Stores the passed array itself, not a copy, and the getter hands back that same object.
	 * Every array setter and getter in this class works the same way, so the bean and its callers
	 * share the arrays.
	 */
	public void setInMarkFileName(String[] inMarkFileName) {
		this.inMarkFileName = inMarkFileName;
	}
	public int getFilterNum() {
		return filterNum;
	}
	public void setFilterNum(int filterNum) {
		this.filterNum = filterNum;
	}
	public int[] getFilterType() {
		return filterType;
	}
	public void setFilterType(int[] filterType) {
		this.filterType = filterType;
	}
	public int[] getSubType() {
		return subType;
	}
	public void setSubType(int[] subType) {
		this.subType = subType;
	}
	public byte[][] getRcData() {
		return rcData;
	}
	public void setRcData(byte[][] rcData) {
		this.rcData = rcData;
	}
	public int[] getRcWidth() {
		return rcWidth;
	}
	public void setRcWidth(int[] rcWidth) {
		this.rcWidth = rcWidth;
	}
	public int[] getRcHeight() {
		return rcHeight;
	}
	public void setRcHeight(int[] rcHeight) {
		this.rcHeight = rcHeight;
	}
	public int[] getpState() {
		return pState;
	}
	public void setpState(int[] pState) {
		this.pState = pState;
	}
	public int[] getpEncoder() {
		return pEncoder;
	}
	public void setpEncoder(int[] pEncoder) {
		this.pEncoder = pEncoder;
	}
	public int[] getReserve() {
		return reserve;
	}
	public void setReserve(int[] reserve) {
		this.reserve = reserve;
	}
	@Override
	public String toString() {
		// Arrays.toString prints a null array as "null". For rcData it prints each inner byte
		// array as its identity string rather than its bytes, so two beans holding equal data can
		// print differently.
		return "MultiFilter [outFileName=" + outFileName + ", oRotate="
				+ oRotate + ", oFormat=" + oFormat + ", inFileName="
				+ inFileName + ", iRotate=" + iRotate + ", iFormat=" + iFormat
				+ ", inMarkFileName=" + Arrays.toString(inMarkFileName)
				+ ", filterNum=" + filterNum + ", filterType="
				+ Arrays.toString(filterType) + ", subType="
				+ Arrays.toString(subType) + ", rcData="
				+ Arrays.toString(rcData) + ", rcWidth="
				+ Arrays.toString(rcWidth) + ", rcHeight="
				+ Arrays.toString(rcHeight) + ", pState="
				+ Arrays.toString(pState) + ", pEncoder="
				+ Arrays.toString(pEncoder) + ", reserve="
				+ Arrays.toString(reserve) + "]";
	}
	
}
