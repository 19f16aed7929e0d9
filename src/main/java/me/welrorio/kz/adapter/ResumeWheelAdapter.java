/*
 * Fills resume rows labelled "简历" followed by the 1-based position written in Chinese digits. Each
 * row also shows the hoped job names, or the person's name when there are none, plus the salary
 * name and a friendly refresh date. Job type and salary codes become names through
 * RecruitDataManager.getName with the "job_type" and "salary" keys. Rows are reused through a
 * ViewHolder stored as the view tag.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.util.CommonUtils;

public class ResumeWheelAdapter extends BaseAdapter {
  
    final int IMAGE_WIDTH = 50;  
    final int IMAGE_HEIGHT = 50;  
      
    /**
     * Public, and read directly by getCount, getItem and getView; it must be non-null once the
     * list is shown.
     */
    public List<ResumeBasicInfo> resumeList = null;  
    private Context context;//运行上下文
    private LayoutInflater inflater;//界面布局管理器
    RecruitDataManager dataManager;//数据管理类
      
    static class ViewHolder{
    	public TextView tvResumeNum;
        public TextView tvHopeJob;  
        public TextView tvHopeSalary;
        public TextView tvDate;
    } 
    
    /** 
     * 构造器
     * @param dataManager 数据管理类
     * @param timeDateList 简历列表
     * @param context 
     */  
    public ResumeWheelAdapter(RecruitDataManager dataManager,List<ResumeBasicInfo> timeDateList, Context context) {   
        this.context = context;
        this.resumeList = timeDateList;
        inflater = LayoutInflater.from(context);
        this.dataManager = dataManager;
    }  
    
    /** 
     * 获得数据源的长度 
     */  
    @Override 
    public int getCount() {   
        return resumeList.size();
    }  
    
    /** 
     * 获得某一位置的数据 
     *  
     */  
    @Override  
    public Object getItem(int position) {  
        return resumeList.get(position);  
    }  
   
    /** 
     * 获得唯一标识 
     *  
     */  
    @Override 
    public long getItemId(int position) {
        return position;
    }  
   
    /** 
     * 生成每一项的视图
     * 
     */  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    		ViewHolder viewHolder = null;
            if (convertView == null) {    
            	convertView = inflater.inflate(R.layout.resume_item_layout, null);
        		viewHolder = new ViewHolder();
        		
        		viewHolder.tvResumeNum = (TextView)convertView.findViewById(R.id.resume_num_text);
        		viewHolder.tvHopeJob = (TextView)convertView.findViewById(R.id.hope_job_text);
        		viewHolder.tvHopeSalary = (TextView)convertView.findViewById(R.id.hope_salary_text);
        		viewHolder.tvDate = (TextView)convertView.findViewById(R.id.date_text);
                convertView.setTag(viewHolder);  
            } 
            else { 
                viewHolder = (ViewHolder)convertView.getTag();  
            }
            
            // Maps each decimal digit of position+1 to one character. Position 2 gives "3", shown
            // as "三"; position 11 gives "12", shown as "一二". A 0 digit becomes "十", so position 9
            // gives "10", shown as "一十".
            String s = String.valueOf(position+1);
            String num = "";
			for (int i = 0; i < s.length(); i++) {
				String index = String.valueOf(s.charAt(i));
				switch(Integer.parseInt(index)){
				case 0:
					num += "十" ;
					break;
				case 1:
					num += "一";
					break;
				case 2:
					num += "二";
					break;
				case 3:
					num += "三";
					break;
				case 4:
					num += "四";
					break;
				case 5:
					num += "五";
					break;
				case 6:
					num += "六";
					break;
				case 7:
					num += "七";
					break;
				case 8:
					num += "八";
					break;
				case 9:
					num += "九";
					break;
				default:
					break;
				}
			}
            
			viewHolder.tvResumeNum.setText("简历"+num);
			
			String hopeJobClass = resumeList.get(position).getHopeJobClass();
			//有意向职位名字显示意向职位名字，没有，显示简历名字
			if(!(TextUtils.isEmpty(hopeJobClass)) && !(",,".equals(hopeJobClass))){
				if(hopeJobClass.contains(",")){
					// Each code is mapped to its name and the names are joined with commas, so
					// "a,b" shows as "[nameA,nameB]". split drops trailing empty parts, so "a,"
					// shows as "[nameA]".
					String[] jobs = hopeJobClass.split(",");
					String jobClass = "";
					for(int i=0;i<jobs.length;i++){
						if(i==jobs.length-1){
							jobClass += dataManager.getName("job_type", jobs[i]);
						}else{
							jobClass += dataManager.getName("job_type", jobs[i])+ ",";
						}
					}
					
					viewHolder.tvHopeJob.setText("["+jobClass+"]");
				}else{
					String jobClass = dataManager.getName("job_type", hopeJobClass);
					viewHolder.tvHopeJob.setText("["+jobClass+"]");
				}
				viewHolder.tvHopeJob.setVisibility(View.VISIBLE);
			}else if(!(TextUtils.isEmpty(resumeList.get(position).getPersonName()))){
	            viewHolder.tvHopeJob.setText(resumeList.get(position).getPersonName());
	            viewHolder.tvHopeJob.setVisibility(View.VISIBLE);
	        }else{
	            viewHolder.tvHopeJob.setVisibility(View.GONE);
	        }
			
			// 有意向薪水显示意向薪水名字
			String salary = dataManager.getName("salary", resumeList.get(position).getHopeSalary());
			viewHolder.tvHopeSalary.setText(salary);
			
			String formatString =CommonUtils.freindDateFormat(resumeList.get(position).getRefreshTime());
			viewHolder.tvDate.setText(formatString);

        return convertView;  
    }  

}
