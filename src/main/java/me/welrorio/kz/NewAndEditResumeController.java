/*
 * Helper for NewAndEditResumeActivity that turns comma-separated code strings into display names
 * or CfgCommonType entries. Each lookup goes through the activity's data manager, using the
 * "job_type", "edu_type" or "addr" dictionary. It also holds the resume's NewTag list, set from
 * outside, and turns it into comma-joined code or value strings, or into copies as Tag objects.
 */
package me.welrorio.kz;

import android.text.TextUtils;

import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.Tag;
import me.welrorio.kz.type.ResumeBasicInfo;

public class NewAndEditResumeController {

    private NewAndEditResumeActivity activity;

    /**
     * Null until setNewTags is called. Every tag getter treats null and empty the same way.
     */
    private List<NewTag> newTags;

    public NewAndEditResumeController(NewAndEditResumeActivity act){
        this.activity = act;
    }

    /**
     * Null codes give "". Otherwise each name is added after a comma, and substring(1) drops the
     * leading comma. For example, "3,7" builds ",A,B" and returns "A,B".
     */
    public String getJobNameFromCodes(String codes){
        String hopeJobs = "";
        if(codes!=null){
            String tempArray[] = codes.split(",");
            for(String code:tempArray){
                String hopeJob = activity.getDataManager().getName("job_type",code);
                hopeJobs = hopeJobs + "," + hopeJob;
            }
            hopeJobs = hopeJobs.substring(1);
        }
        return hopeJobs;
    }

    /**
     * Null or empty codes give an empty list. Codes with no config entry are skipped, so the list
     * can be shorter than the code count.
     */
    public List<CfgCommonType> getJobInfoListFromCodes(String codes){
        List<CfgCommonType> list = new ArrayList<CfgCommonType>();
        if(!TextUtils.isEmpty(codes)){
            String[] tempList = codes.split(",");
            for(String code: tempList){
                CfgCommonType hopeJobCfg = activity.getDataManager().getCommonTypeByItemId("job_type", code);
                if(hopeJobCfg!=null)
                    list.add(hopeJobCfg);
            }
        }
        return list;
    }

    public String getEduNameFromCode(String code){
        return activity.getDataManager().getName("edu_type",code);
    }

    public CfgCommonType getEduObjFromCode(String code){
        return activity.getDataManager().getCommonTypeByItemId("edu_type", code);
    }

    /**
     * Never returns null: a resume without media relations gets a new empty list.
     */
    public List<MediaStoreItem> getMediaList(ResumeBasicInfo resume){
        List<MediaStoreItem> mediaStoreList = resume.getResumeMediaRelation();
        if (mediaStoreList == null)
            mediaStoreList = new ArrayList<MediaStoreItem>();
        return mediaStoreList;
    }

    /**
     * Adds one lookup result per code under "addr", in the same order as the codes.
     */
    public List<CfgCommonType> getWorkAreaFromCodes(String codes){
        List<CfgCommonType> list = new ArrayList<CfgCommonType>();
        if(!TextUtils.isEmpty(codes)){
            String[] tempList = codes.split(",");
            for(String code: tempList){
                CfgCommonType cfg = activity.getDataManager().getCommonTypeByItemId("addr", code);
                list.add(cfg);
            }
        }
        return list;
    }

    public List<NewTag> getNewTags() {
        return newTags;
    }

    public void setNewTags(List<NewTag> newTags) {
        this.newTags = newTags;
    }

    /**
     * Null or empty tags give "". For example, tags with codes t1 and t2 give "t1,t2", joined the
     * same way as the job names.
     */
    public String getTagIds(){
        String tagCodes = "";
        if(newTags!=null&&newTags.size()>0){
            for(NewTag tag:getNewTags()){
                tagCodes = tagCodes + "," + tag.getTagCode();
            }
            tagCodes = tagCodes.substring(1);
        }
        return tagCodes;
    }

    /**
     * Same join as getTagIds, but over the tag values.
     */
    public String getTagValues(){
        String tagCodes = "";
        if(newTags!=null&&newTags.size()>0){
            for(NewTag tag:getNewTags()){
                tagCodes = tagCodes + "," + tag.getTagValue();
            }
            tagCodes = tagCodes.substring(1);
        }
        return tagCodes;
    }

    /**
     * Copies only the code and value of each NewTag into a new Tag. Null tags give an empty list.
     */
    public ArrayList<Tag> getTagList(){
        ArrayList<Tag> tagList = new ArrayList<Tag>();
        if(newTags!=null){
            for(NewTag newTag:newTags){
                Tag tag = new Tag();
                tag.setTagCode(newTag.getTagCode());
                tag.setTagValue(newTag.getTagValue());
                tagList.add(tag);
            }
        }
        return tagList;
    }
}
