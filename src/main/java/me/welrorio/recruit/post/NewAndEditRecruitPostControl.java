/*
 * Backs the screen for creating or editing a job post by filling a RecruitJobInfo from wheel
 * pickers and checking it before submit. The constructor loads the experience, education and
 * salary dictionaries once from the activity's data manager, and every onClick method later offers
 * one of those lists. Each onClick method first hides the keyboard, then opens a WheelViewUtil
 * picker whose listener writes the chosen id and name into the job info and shows the name on the
 * tapped view. checkDataCompleted validates the finished object and reports at most one problem
 * through a toast.
 */
package me.welrorio.recruit.post;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.kz.R;
import me.welrorio.recruit.post.type.RecruitJobInfo;
import me.welrorio.recruit.view.SalaryClacTypeChooseView;
import me.welrorio.recruit.view.SummaryLayout;

public class NewAndEditRecruitPostControl {
	private RecruitDataManager mDataManager;
	private FinalHttp mFinalHttp;
	private BaseTitleActvity mActivity;
	private KeyboardService mKeyBoardService;
	/**
	 * Dictionary lists read in initDatas; the pickers show them as they are, so any null here
	 * reaches WheelViewUtil unchanged.
	 */
	private List<CfgCommonType> experience,educations,allSalarys;
	private ArrayList<NewTag> selectedTags;
	
	public NewAndEditRecruitPostControl(BaseTitleActvity activity){
    	this.mActivity = activity;
    	mKeyBoardService = new KeyboardService(mActivity);
		mDataManager = mActivity.getDataManager();
		mFinalHttp = mActivity.getFinalHttp();
		initDatas();
    }
	/**
	 * Runs from the constructor, so the lists are ready before any picker opens.
	 */
	private void initDatas(){
		experience = mDataManager.getDictType("exp_type");
		educations = mDataManager.getDictType("edu_type");
		allSalarys = mDataManager.getDictType("salary");
		// Appends a self-defined salary entry with id "0" to the end of the salary list.
		// onClickQZSalary recognises that id and skips it on confirm. The entry is added only when
		// the dictionary returned a list.
		if(allSalarys!=null) {
			CfgCommonType zdyCfg  = new CfgCommonType();
			zdyCfg.setName(mActivity.getResources().getString(R.string.defined_self_text));
			zdyCfg.setId("0");
			allSalarys.add(zdyCfg);

		}
	}
	
	/**
	 * Builds a display label for an age range and shows it only when both bounds are non-empty.
	 * "0" on either side first becomes the escaped marker string. Two numbers give one value when
	 * equal and "low - high" otherwise. For example, min "30" and max "20" give "20 - 30", and
	 * "25" with "25" gives "25". A marker on one side shows the other bound plus the down or up
	 * suffix, so min "0" and max "35" give "35" plus the down text. Markers on both sides show the
	 * unlimited text.
	 */
	public void setAgeViewInfo(SummaryLayout view, String minAge, String maxAge){
		if (!TextUtils.isEmpty(minAge) && !TextUtils.isEmpty(maxAge)) {
			if ("0".equals(minAge)) {
				minAge = "\u4e0d\u9650";
			}
			if ("0".equals(maxAge)) {
				maxAge = "\u4e0d\u9650";
			}
			String age = null;
			if ((!"\u4e0d\u9650".equals(minAge))
					&& (!"\u4e0d\u9650".equals(maxAge))) {
				// Both bounds must be numeric strings at this point, or parseInt throws.
				int min = Integer.parseInt(minAge);
				int max = Integer.parseInt(maxAge);
				if (max == min) {
					age = min + "";
				} else {
					age = Math.min(min, max) + " - "
							+ Math.max(min, max);
				}
			} else if ("\u4e0d\u9650".equals(minAge)
					&& (!"\u4e0d\u9650".equals(maxAge))) {
				age = maxAge
						+ mActivity.getResources().getString(R.string.app_down_text);
			} else if ("\u4e0d\u9650".equals(maxAge)
					&& (!"\u4e0d\u9650".equals(minAge))) {
				age = minAge
						+ mActivity.getResources().getString(R.string.app_up_text);
			} else {
				age = mActivity.getResources().getString(
						R.string.jobinfo_unlimited_text);
			}
			view.setContent(age);
		}
	}
	public void hideKeyboard(View view){
		mKeyBoardService.hideKeyboard(view);
	}
	
	public void onClickEducation(final SummaryLayout view,final RecruitJobInfo recruitJobInfo){
		hideKeyboard(view);
		WheelViewUtil.OnCfgWheelListener listener = new WheelViewUtil.OnCfgWheelListener() {
			@Override
			public void CustomSalayConfirm(String selectLeft, String selectRight) {
				
			}
			@Override
			public void Confirm(CfgCommonType select, int index) {
				recruitJobInfo.setLmtEdu(select.getName());
				recruitJobInfo.setLmtEduId(select.getId());
				view.setContent(select.getName());
			}
		};
		// An empty id is passed when nothing was chosen yet; a stored id lets the picker open on
		// the current choice.
		String choosedId = "";
		if(!TextUtils.isEmpty(recruitJobInfo.getLmtEduId()))
			choosedId = recruitJobInfo.getLmtEduId();
		WheelViewUtil.showSingleWheel2(mActivity,view, educations,listener,mActivity.getResources().getString(R.string.delivery_resume_higeset_edu_text),choosedId);
	}
	
	public void onClickQZSalary(final SummaryLayout view, final RecruitJobInfo recruitJobInfo){
		hideKeyboard(view);
		WheelViewUtil.OnCfgWheelListener salaryListener = new WheelViewUtil.OnCfgWheelListener() {
			@Override
			public void CustomSalayConfirm(String selectLeft, String selectRight) {
				
			}
			@Override
			public void Confirm(CfgCommonType select, int index) {
				// Id "0" is the self-defined entry added in initDatas. Choosing it leaves the job
				// info and the view unchanged.
				if(!"0".equals(select.getId())){
					// A fixed salary code replaces any custom min/max range, so both bounds are
					// cleared before the code and name are stored.
					recruitJobInfo.setSalaryMin("");recruitJobInfo.setSalaryMax("");
					recruitJobInfo.setSalaryCode(select.getId());
					recruitJobInfo.setSalary(select.getName())	;
					view.setContent(select.getName());
				}
			}
		};
		String choosedId = "";
		if(!TextUtils.isEmpty(recruitJobInfo.getSalaryCode()))
			choosedId = recruitJobInfo.getSalaryCode();
		
		WheelViewUtil.showSingleWheel2(mActivity, view, allSalarys,salaryListener,mActivity.getResources().getString(R.string.expect_salary),choosedId);
	}
	
	public void onClickExperience(final SummaryLayout view,final RecruitJobInfo recruitJobInfo){
		hideKeyboard(view);
		WheelViewUtil.OnCfgWheelListener listenerExperience = new WheelViewUtil.OnCfgWheelListener() {
			@Override
			public void CustomSalayConfirm(String selectLeft, String selectRight) {
				
			}
			@Override
			public void Confirm(CfgCommonType select, int index) {
				recruitJobInfo.setLmtExperience(select.getName());
				recruitJobInfo.setLmtExperienceId(select.getId());
				view.setContent(select.getName());
			}
		};
		String choosedId = "";
		if(!TextUtils.isEmpty(recruitJobInfo.getLmtExperienceId()))
			choosedId = recruitJobInfo.getLmtExperienceId();
		WheelViewUtil.showSingleWheel2(mActivity,view,experience,listenerExperience,mActivity.getResources().getString(R.string.work_date_text),choosedId);
	}
	
	public void onClickSalaryJZMethod(final TextView view,final SalaryClacTypeChooseView salaryClacTypeChooseView, final RecruitJobInfo recruitJobInfo){
		hideKeyboard(view);
		WheelViewUtil.OnWheelViewListener listenerExperience = new WheelViewUtil.OnWheelViewListener() {
			@Override
			public void Confirm(String select, int index) {
				// The wheel returns a display name, which is mapped back to a calc type. An
				// unknown name gives null, and then nothing changes.
				RecruitJobInfo.JZSalaryCalcType type = RecruitJobInfo.JZSalaryCalcType.findTypeByName(select);
				if(type != null){
					recruitJobInfo.setSalaryCalcType(type.getValue());
					// Lets the salary view switch its unit to match the new calc type, alongside
					// the stored value and the label text.
					salaryClacTypeChooseView.salaryUnitChanged(type.getValue());
					view.setText(type.getName());
				}
				
			}

			@Override
			public void doubleConfirm(String selectLeft, String selectRight) {
			}
			@Override
			public void dateConfirm(String selectyear, String selectmonth, String selectday, int year, int month, int day) {
				
			}
		};
		
		String SalaryCalcTypeName = recruitJobInfo.getSalaryCalcTypeName();
		Log.e("devuser","SalaryCalcTypeName = "+SalaryCalcTypeName);
	
		WheelViewUtil.showJZSalaryCalcType(mActivity, view, listenerExperience,recruitJobInfo.getSalaryCalcTypeName());
	}
	
	/**
	 * 年纪
	 */
	public void onClickAge(final SummaryLayout view,final RecruitJobInfo recruitJobInfo){
		hideKeyboard(view);
		WheelViewUtil.OnWheelViewListener listener = new WheelViewUtil.OnWheelViewListener() {
			
			@Override
			public void dateConfirm(String selectyear, String selectmonth,
					String selectday, int year, int month, int day) {
				
			}
			@Override
			public void doubleConfirm(String minAge, String maxAge) {
				recruitJobInfo.setMaxAge(maxAge);
				recruitJobInfo.setMinAge(minAge);
				setAgeViewInfo(view, minAge, maxAge);
			}
			
			@Override
			public void Confirm(String select, int index) {;
			}
		};
		// Both wheels share one list: the unlimited label followed by the ages 18 through 98 (the
		// loop stops before 99).
		List<String> ages = new ArrayList<String>();
		ages.add(mActivity.getResources().getString(R.string.jobinfo_unlimited_text));
		for (int i = 18; i < 99; i++) {
			ages.add(i + "");
		}
		
		String minAge = recruitJobInfo.getMinAge();
		String maxAge = recruitJobInfo.getMaxAge();
		// Missing bounds preselect the unlimited label on their wheel.
		if (TextUtils.isEmpty(minAge)) {
			minAge = mActivity.getResources().getString(R.string.jobinfo_unlimited_text);
		}
		if (TextUtils.isEmpty(maxAge)) {
			maxAge = mActivity.getResources().getString(R.string.jobinfo_unlimited_text);
		}
		WheelViewUtil.showDoubleWheel(mActivity, view, listener, ages, ages,mActivity.getResources().getString(R.string.age_want_text), minAge, maxAge);
	}
	public ArrayList<NewTag> getSelectedTags() {
		return selectedTags;
	}
	public void setSelectedTags(ArrayList<NewTag> selectedTags) {
		this.selectedTags = selectedTags;
	}
	/**
	 * Maps tags to their values in order. A null list yields an empty list, not null.
	 */
	public List<String> getStingTags(List<NewTag> tags){
		List<String> tagValues = new ArrayList<String>();
		if(tags!=null){
			for (NewTag tag : tags) {
				tagValues.add(tag.getTagValue());
			}
		}
		return tagValues;
	}
   /**
    * Returns true only when every check passes. Every check after the first is gated on
    * isAvailable, so only the first failure's message is kept and a single toast is shown.
    */
   public boolean checkDataCompleted(RecruitJobInfo info){
	   boolean isAvailable = true;
	   String warnMsg = "";
	   if(TextUtils.isEmpty(info.getJobName())){
		   warnMsg =  mActivity.getResources().getString(R.string.new_post_jobname_hint);
		   isAvailable = false;
	   }else{
		   // Accepted job names are 2 to 20 characters long. For example, a 1-character name fails
		   // and a 21-character name fails.
		   if(info.getJobName().length() > 20 	|| info.getJobName().length() <2){
			   warnMsg =  mActivity.getResources().getString(R.string.new_post_jobname_tips);
			   isAvailable = false;
		   }
	   }
	   
	   
	   // Work type "2" is validated on the custom salary range. Other types need a chosen salary,
	   // a work time and a settle type.
	   if("2".equals(info.getWorkType())){
		   // Fails only when both bounds are empty. When just one bound is filled, neither branch
		   // runs and the salary check passes.
		   if(isAvailable && TextUtils.isEmpty(info.getSalaryMin()) && TextUtils.isEmpty(info.getSalaryMax())){
			   warnMsg =  mActivity.getResources().getString(R.string.new_post_salary_hint);
			   isAvailable = false;
		   }else if(isAvailable && !TextUtils.isEmpty(info.getSalaryMin()) && !TextUtils.isEmpty(info.getSalaryMax())){
			   try {
				   int minSalary = Integer.parseInt(info.getSalaryMin());
				   int maxSalary = Integer.parseInt(info.getSalaryMax());
				   // An equal range is allowed. For example, min "5000" with max "3000" fails
				   // here, while "3000" with "3000" passes.
				   if(minSalary > maxSalary){
					   warnMsg =  mActivity.getResources().getString(R.string.new_post_salary_tips);
					   isAvailable = false;
				   }
				   
			   } catch (NumberFormatException ex) {
				   ex.printStackTrace();	
				   warnMsg =  mActivity.getResources().getString(R.string.new_post_salary_input_error);
				   isAvailable = false;
			   }
			   
		   }
	   }else{
		   if(isAvailable && TextUtils.isEmpty(info.getSalary())){
			   warnMsg =  mActivity.getResources().getString(R.string.new_post_choose_salary_hint);
			   isAvailable = false;
		   }
		   if(isAvailable && TextUtils.isEmpty(info.getWorkTime())){
			   warnMsg =  mActivity.getResources().getString(R.string.new_post_choose_time_hint);
			   isAvailable = false;
		   }
		   if(isAvailable && TextUtils.isEmpty(info.getSalarySettleType())){
			   warnMsg =  mActivity.getResources().getString(R.string.new_post_choose_type_hint);
			   isAvailable = false;
		   }
	   }
	
	   if(isAvailable && TextUtils.isEmpty(info.getDetailAddr())){
		   warnMsg =  mActivity.getResources().getString(R.string.new_post_choose_addr_hint);
		   isAvailable = false;
	   }
	   
	   // Both the contact name and the mobile number are required.
	   if(isAvailable && (TextUtils.isEmpty(info.getLinkUser()) || TextUtils.isEmpty(info.getLinkMobile()))){
		   warnMsg =  mActivity.getResources().getString(R.string.new_post_choose_contact_hint);
		   isAvailable = false;
	   }
	   if(!isAvailable){
		   ToastUtils.showMsg(mActivity, warnMsg);
	   }
	   return isAvailable;
   }
}
