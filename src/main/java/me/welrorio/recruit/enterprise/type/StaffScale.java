/*
 * Reuses its parent's item_id and item_name fields and JSON mapping, adding only its own
 * serialVersionUID.
 */
package me.welrorio.recruit.enterprise.type;

/**
 * 公司规模、公司性质等字典项, 字段同 OwnerIndustryCode
 */
public class StaffScale extends OwnerIndustryCode {

	private static final long serialVersionUID = 1L;
}
