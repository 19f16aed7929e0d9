/*
 * Carries one report reason from a configuration dictionary as plain strings set through setters;
 * only the item id and name are read back, and the name doubles as its text form.
 */
package com.rentalor.appformwork.type;

/**
 * 举报原因, 来自配置字典
 */
public class ReportTag implements BaseType {

	private String displayOrder;
	private String fullName;
	private String itemAppendValue;
	private String itemId;
	private String itemName;
	private String parentItemId;
	private String pkId;
	private String reserved1;
	private String reserved2;

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setItemAppendValue(String itemAppendValue) {
		this.itemAppendValue = itemAppendValue;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

	/**
	 * Returns the name, so a list widget that labels rows through toString shows the reason text;
	 * this may be null when no name was set.
	 */
	@Override
	public String toString() {
		return itemName;
	}
}
