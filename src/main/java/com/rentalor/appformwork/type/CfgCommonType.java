/*
 * Holds one configuration item, such as a region or field entry, with its id, parent id, names,
 * ordering and spare values; the SerializedName keys tie the fields to their JSON names. The same
 * object serves as a tag label source and can be passed between Android components as a Parcelable
 * or stored through Java serialization. Parcelling carries only seven fields, so a copy rebuilt
 * from a Parcel keeps full name, append value, display order, pk id, reserved values, jobCount,
 * isFocus, expand and showKeyword at their defaults. equals and hashCode cover every field except
 * expand and showKeyword.
 */
package com.rentalor.appformwork.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.appformwork.utils.TagViewsUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CfgCommonType implements BaseType, Serializable, TagViewsUtils.ProvideTagLable, Parcelable {

	/**
	 * Android rebuilds instances through this creator, which hands the Parcel to the Parcel
	 * constructor, so the read order is defined there.
	 */
	public static final Parcelable.Creator<CfgCommonType> CREATOR = new Parcelable.Creator<CfgCommonType>()
	{
		@Override
		public CfgCommonType[] newArray(int size)
		{
			return new CfgCommonType[size];
		}

		@Override
		public CfgCommonType createFromParcel(Parcel in)
		{
			return new CfgCommonType(in);
		}

	};
	/**
	 * Fixed id for Java serialization; changing it makes previously serialized instances fail to
	 * read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -1209814977217444556L;
	/**
	 * 区域类,领域类
	 * */
	private String type="";
	/**
	 * 配置项ID
	 * */
	@SerializedName("item_id")
	private String mItemId="";
	/**
	 * 配置项父ID
	 * */
	@SerializedName("parent_item_id")
	private String mParentItemId="";
	/**
	 * 配置项中文名称
	 * */
	@SerializedName("item_name")
	private String mItemName="";
	/**
	 * 配置项全称
	 * */
	@SerializedName("full_name")
	private String mFullName="";
	
	/**
	 * 配置项附加值
	 * */
	@SerializedName("item_append_value")
	private String mItemAppendValue="";
	/**
	 * 配置项显示顺序
	 * */
	@SerializedName("display_order")
	private String mDisplayOrder="";
	/**
	 * 数据库主键
	 * */
	@SerializedName("pk_id")
	private String mPkId="";
	/**
	 * 配置项保留字段一
	 * */
	@SerializedName("reserved_1")
	private String mReserved1="";
	/**
	 * 配置项保留字段二
	 * */
	@SerializedName("reserved_2")
	private String mReserved2="";

	/**
	 * 是否选中的标志
	 * */
	private int selectType;
	
	/**
	 * alpha and spell have no JSON key annotation, but they are parcelled and take part in equals
	 * and hashCode.
	 */
	private String alpha;
	private String spell;

	/**
	 * 二级列表是否展开
	 */
	private boolean expand;
	
	/**
	 * 单位招聘工作数
	 */
	private String jobCount;

	/**
	 * 是否配置搜索热门筛选项
	 */
	private String isFocus;
	
	
	/**
	 * jobCount and isFocus are compared in equals but never parcelled.
	 */
	public String getJobCount() {
		return jobCount;
	}

	public void setJobCount(String jobCount) {
		this.jobCount = jobCount;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	/**
	 * Annotated string fields and type start as empty strings, while alpha, spell, jobCount,
	 * isFocus and showKeyword start as null, selectType as 0 and expand as false.
	 */
	public CfgCommonType() {}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: parent id, item id, type,
	 * selectType, name, alpha, spell. Any change to one method must be mirrored in the other, or
	 * values land in the wrong fields.
	 */
	public CfgCommonType(Parcel parcel)
	{
		this.mParentItemId = parcel.readString();
		this.mItemId = parcel.readString();
		this.type = parcel.readString();
		this.selectType = parcel.readInt();
		this.mItemName = parcel.readString();
		this.alpha = parcel.readString();
		this.spell = parcel.readString();
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Pid is the parent item id (parent_item_id), not the database key held in mPkId.
	 */
	public String getPid() {
		return mParentItemId;
	}

	public void setPid(String pid) {
		this.mParentItemId = pid;
	}

	/**
	 * Id is the item id (item_id), distinct from the pk_id value returned by getPkId.
	 */
	public String getId() {
		return mItemId;
	}

	public void setId(String id) {
		this.mItemId = id;
	}

	public String getName() {
		return mItemName;
	}

	public void setName(String name) {
		this.mItemName = name;
	}

	/**
	 * Tag views show the item name as the label, so an item with an empty name gives an empty tag.
	 */
	@Override
	public String getTagLable() {
		return mItemName;
	}

	/**
	 * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	public String getFullName() {
		return mFullName;
	}

	public void setFullName(String fullName) {
		this.mFullName = fullName;
	}

	public String getItemAppendValue() {
		return mItemAppendValue;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public void setItemAppendValue(String itemAppendValue) {
		this.mItemAppendValue = itemAppendValue;
	}

	public String getDisplayOrder() {
		return mDisplayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.mDisplayOrder = displayOrder;
	}

	public String getPkId() {
		return mPkId;
	}

	public void setPkId(String pkId) {
		this.mPkId = pkId;
	}

	public String getReserved1() {
		return mReserved1;
	}

	public void setReserved1(String reserved1) {
		this.mReserved1 = reserved1;
	}

	public String getReserved2() {
		return mReserved2;
	}

	public void setReserved2(String reserved2) {
		this.mReserved2 = reserved2;
	}

	/**
	 * showKeyword is not parcelled and is ignored by equals and hashCode, though toString prints
	 * it.
	 */
	private CharSequence showKeyword;
	public CharSequence getShowKeyword() {
		return showKeyword;
	}

	public void setShowKeyword(CharSequence showKeyword) {
		this.showKeyword = showKeyword;
	}

	/**
	 * Only seven fields are written, so after a round trip an item whose full name or pk id was
	 * set is no longer equal to the original.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mParentItemId);
		dest.writeString(mItemId);
		dest.writeString(type);
		dest.writeInt(selectType);
		dest.writeString(mItemName);
		dest.writeString(alpha);
		dest.writeString(spell);
	}

	/**
	 * Combines the same fields equals compares, so equal items always hash alike. Starting from 1,
	 * an alpha with hash 5 gives 31*1+5 = 36; each later field multiplies by 31 and adds its hash
	 * or 0 for null, and int overflow wraps silently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((alpha == null) ? 0 : alpha.hashCode());
		result = prime * result
				+ ((mDisplayOrder == null) ? 0 : mDisplayOrder.hashCode());
		result = prime * result
				+ ((mFullName == null) ? 0 : mFullName.hashCode());
		result = prime * result
				+ ((mItemId == null) ? 0 : mItemId.hashCode());
		result = prime * result
				+ ((isFocus == null) ? 0 : isFocus.hashCode());
		result = prime * result
				+ ((mItemAppendValue == null) ? 0 : mItemAppendValue.hashCode());
		result = prime * result + ((jobCount == null) ? 0 : jobCount.hashCode());
		result = prime * result
				+ ((mItemName == null) ? 0 : mItemName.hashCode());
		result = prime * result
				+ ((mParentItemId == null) ? 0 : mParentItemId.hashCode());
		result = prime * result
				+ ((mPkId == null) ? 0 : mPkId.hashCode());
		result = prime * result
				+ ((mReserved1 == null) ? 0 : mReserved1.hashCode());
		result = prime * result
				+ ((mReserved2 == null) ? 0 : mReserved2.hashCode());
		result = prime * result + selectType;
		result = prime * result + ((spell == null) ? 0 : spell.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
	 * CfgCommonType. Two freshly constructed items compare equal, since all their fields match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CfgCommonType other = (CfgCommonType) obj;
		// Each string field is compared null-safely: two nulls match, while null against any
		// value, including an empty string, does not.
		if (alpha == null) {
			if (other.alpha != null)
				return false;
		} else if (!alpha.equals(other.alpha))
			return false;
		if (mDisplayOrder == null) {
			if (other.mDisplayOrder != null)
				return false;
		} else if (!mDisplayOrder.equals(other.mDisplayOrder))
			return false;
		if (mFullName == null) {
			if (other.mFullName != null)
				return false;
		} else if (!mFullName.equals(other.mFullName))
			return false;
		if (mItemId == null) {
			if (other.mItemId != null)
				return false;
		} else if (!mItemId.equals(other.mItemId))
			return false;
		if (isFocus == null) {
			if (other.isFocus != null)
				return false;
		} else if (!isFocus.equals(other.isFocus))
			return false;
		if (mItemAppendValue == null) {
			if (other.mItemAppendValue != null)
				return false;
		} else if (!mItemAppendValue.equals(other.mItemAppendValue))
			return false;
		if (jobCount == null) {
			if (other.jobCount != null)
				return false;
		} else if (!jobCount.equals(other.jobCount))
			return false;
		if (mItemName == null) {
			if (other.mItemName != null)
				return false;
		} else if (!mItemName.equals(other.mItemName))
			return false;
		if (mParentItemId == null) {
			if (other.mParentItemId != null)
				return false;
		} else if (!mParentItemId.equals(other.mParentItemId))
			return false;
		if (mPkId == null) {
			if (other.mPkId != null)
				return false;
		} else if (!mPkId.equals(other.mPkId))
			return false;
		if (mReserved1 == null) {
			if (other.mReserved1 != null)
				return false;
		} else if (!mReserved1.equals(other.mReserved1))
			return false;
		if (mReserved2 == null) {
			if (other.mReserved2 != null)
				return false;
		} else if (!mReserved2.equals(other.mReserved2))
			return false;
		// selectType is an int, so it is compared directly.
		if (selectType != other.selectType)
			return false;
		if (spell == null) {
			if (other.spell != null)
				return false;
		} else if (!spell.equals(other.spell))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}

	/**
	 * Unlike equals, this prints every field, including expand and showKeyword.
	 */
	@Override
	public String toString() {
		return "CfgCommonType [type=" + type + ", mItemId="
				+ mItemId + ", mParentItemId=" + mParentItemId
				+ ", mItemName=" + mItemName + ", mFullName=" + mFullName
				+ ", mItemAppendValue=" + mItemAppendValue + ", mDisplayOrder="
				+ mDisplayOrder + ", mPkId=" + mPkId + ", mReserved1="
				+ mReserved1 + ", mReserved2=" + mReserved2 + ", selectType="
				+ selectType + ", alpha=" + alpha + ", spell=" + spell
				+ ", expand=" + expand + ", jobCount=" + jobCount + ", isFocus="
				+ isFocus + ", showKeyword=" + showKeyword + "]";
	}
	
}
