/*
 * Contract for the bottom area of a job post detail screen: setup, received results and job info.
 */
package me.welrorio.recruit.post;

import android.os.Bundle;

import me.welrorio.recruit.post.type.RecruitJobInfo;

public interface IJobPostDetailBottom {
	
	public void setupBottomLayout();
	
	public void onResultReceive(int requestCode, int resultCode, Bundle data);
	
	public void setRecruitJobInfo(RecruitJobInfo info);

}
