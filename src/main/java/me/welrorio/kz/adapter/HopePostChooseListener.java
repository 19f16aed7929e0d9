/*
 * Lets a job search adapter query and toggle selection state that its owner keeps.
 */
package me.welrorio.kz.adapter;

import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

public interface HopePostChooseListener {
	public void chooseChanged(CfgCommonType item);

	public boolean isChildChoosed(CfgCommonType child);
	
	public int getParentChooseCount(List<CfgCommonType> data);
}
