/*
 * Shows a home-page list in which each row is one ContainerOfFirstPageData whose template string
 * picks between an image-navigation panel and a job panel, and the row's first three FirstPageData
 * items fill three matching slots. createConvertView inflates the row and stores a ViewHolder in
 * its tag, and freshConvertView reads that holder back to bind data, so it needs a view built by
 * createConvertView. Each bound slot carries its FirstPageData as a view tag, and the shared
 * itemClickListener turns a tapped slot's tag into context.startActivityByKey with that item's
 * URL.
 */
package me.welrorio.kz.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.core.BitmapLoader;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.type.ContainerOfFirstPageData;
import me.welrorio.kz.type.FirstPageData;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FindJobAdapter extends BaseListAdapter<ContainerOfFirstPageData>{

    private ViewGroup parent;

    public interface ChildItemClickListener {
        public void onChildItemClick(FirstPageData childItem);
    }

    /**
     * Shared by every slot of every row: the item is recovered from the clicked view's tag rather
     * than from a position, so a slot whose tag was never set does nothing when tapped.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FirstPageData jobData = (FirstPageData) v.getTag();
            if (null != jobData) {
                context.startActivityByKey(jobData.getUrl());
            }
        }
    };

    private AppContext context;

    /**
     * The bitmap loader is fetched once here from the application using the host activity and
     * reused for every image slot.
     */
    public FindJobAdapter(AppContext context) {
        this.context = context;
        bitmapLoader=RecruitApplication.getBitmapLoader(context.getActivity());
    }

    BitmapLoader bitmapLoader;

    /**
     * Holds three parallel slots per panel (tvImage1..3 for navigation, llJob/tvJob/tvSallary 1..3
     * for jobs), with index n in each group bound to data item n-1.
     */
    static class ViewHolder {
    	public View llJob1;
    	public View llJob2;
    	public View llJob3;
    	public View llJobInfo;
		View rlImageNivagate;
		TextView tvImage1;
		TextView tvImage2;
		TextView tvImage3;
		TextView tvJob1;
		TextView tvJob2;
		TextView tvJob3;
		TextView tvSallary1;
		TextView tvSallary2;
		TextView tvSallary3;
		View vHorizon;
    }

    /**
     * Looks up every slot view once and stores them as the view's tag, so freshConvertView can
     * rebind without searching the view tree again.
     */
    @Override
    protected View createConvertView(int position, ViewGroup parent) {
    	this.parent = parent;
        ViewHolder holder = new ViewHolder();
        View convertView = LayoutInflater.from(this.context.getActivity()).inflate(R.layout.slide_expandable_list_item, null);
        holder.tvJob1 = (TextView)convertView.findViewById(R.id.tvJob1);
        holder.tvSallary1 = (TextView)convertView.findViewById(R.id.tvSallary1);
        
        holder.tvJob2 = (TextView)convertView.findViewById(R.id.tvJob2);
        holder.tvSallary2 = (TextView)convertView.findViewById(R.id.tvSallary2);
        
        holder.tvJob3 = (TextView)convertView.findViewById(R.id.tvJob3);
        holder.tvSallary3 = (TextView)convertView.findViewById(R.id.tvSallary3);
        
        holder.llJob1 = convertView.findViewById(R.id.llJob1);
        holder.llJob2 = convertView.findViewById(R.id.llJob2);
        holder.llJob3 = convertView.findViewById(R.id.llJob3);
        
        holder.vHorizon = convertView.findViewById(R.id.vHorizon);
        holder.llJobInfo = convertView.findViewById(R.id.llJobInfo);
        
        holder.tvImage1 = (TextView)convertView.findViewById(R.id.tvImage1);
        holder.tvImage2 = (TextView)convertView.findViewById(R.id.tvImage2);
        holder.tvImage3 = (TextView)convertView.findViewById(R.id.tvImage3);
        
        holder.rlImageNivagate = convertView.findViewById(R.id.rlImageNivagate);
        
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Every visibility is set explicitly on each pass because a row may be reused after showing a
     * different template or item count, and leftover state would otherwise stay on screen.
     */
    @Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = (ViewHolder)convertView.getTag();
        ContainerOfFirstPageData containerPageData = getItem(position);
        // Only the exact string "image_navigation" selects the image panel; any other template,
        // including null, shows the job panel and the divider.
        if ("image_navigation".equals(containerPageData.getTemplete())) {
        	holder.rlImageNivagate.setVisibility(View.VISIBLE);
        	holder.llJobInfo.setVisibility(View.GONE);
        	holder.vHorizon.setVisibility(View.GONE);
        	// Click listeners go on all three image slots up front; a slot without data keeps
        	// whatever tag it already had, or none.
        	holder.tvImage1.setOnClickListener(this.itemClickListener);
        	holder.tvImage2.setOnClickListener(this.itemClickListener);
        	holder.tvImage3.setOnClickListener(this.itemClickListener);
        } else {
        	holder.rlImageNivagate.setVisibility(View.GONE);
        	holder.llJobInfo.setVisibility(View.VISIBLE);
        	holder.vHorizon.setVisibility(View.VISIBLE);
        }
        // Items past the third are ignored, and a container with an empty list hides both panels
        // in the final else.
        if (containerPageData.getData().size() > 0) {
            FirstPageData data = containerPageData.getData().get(0);
            if ("image_navigation".equals(containerPageData.getTemplete())) {
            	String image = data.getImage1();
            	// An empty or null image URL skips the loader call, so the slot keeps any image it
            	// showed before and only its title and tag change.
            	if(!TextUtils.isEmpty(image))
            		this.bitmapLoader.display(holder.tvImage1, image);
            	holder.tvImage1.setText(data.getTitle());
            	holder.tvImage1.setTag(data);
            } else if ("full_time_job".equals(containerPageData.getTemplete())) {
            	holder.tvJob1.setText(data.getTitle());
            	holder.tvSallary1.setText(data.getSalary());
            	holder.llJob1.setOnClickListener(this.itemClickListener);
                holder.llJob1.setTag(data);
                // Full-time rows show salaries, restoring all three salary views in case this row
                // last showed a part-time template, which hides them.
                holder.tvSallary1.setVisibility(View.VISIBLE);
                holder.tvSallary2.setVisibility(View.VISIBLE);
                holder.tvSallary3.setVisibility(View.VISIBLE);
            } else if ("part_time_job".equals(containerPageData.getTemplete())) {
            	holder.tvJob1.setText(data.getTitle());
            	// Part-time rows show titles only, so all three salary views are removed from
            	// layout.
            	holder.tvSallary1.setVisibility(View.GONE);
            	holder.tvSallary2.setVisibility(View.GONE);
                holder.tvSallary3.setVisibility(View.GONE);
            	holder.llJob1.setOnClickListener(this.itemClickListener);
                holder.llJob1.setTag(data);
            }
            
            if (containerPageData.getData().size() > 1) {
            	FirstPageData data2 = containerPageData.getData().get(1);
                if ("image_navigation".equals(containerPageData.getTemplete())) {
                	String image = data2.getImage1();
                	if(!TextUtils.isEmpty(image))
                		this.bitmapLoader.display(holder.tvImage2, image);
                	holder.tvImage2.setText(data2.getTitle());
                	holder.tvImage2.setTag(data2);
                	holder.tvImage2.setVisibility(View.VISIBLE);
                } else if ("full_time_job".equals(containerPageData.getTemplete())) {
                	holder.tvJob2.setText(data2.getTitle());
                	holder.tvSallary2.setText(data2.getSalary());
                	holder.llJob2.setOnClickListener(this.itemClickListener);
                    holder.llJob2.setTag(data2);
                    // The second slot may have been hidden by an earlier one-item binding, so it
                    // is made visible again before use.
                    holder.llJob2.setVisibility(View.VISIBLE);
                    holder.tvJob2.setVisibility(View.VISIBLE);
                } else if ("part_time_job".equals(containerPageData.getTemplete())) {
                	holder.tvJob2.setText(data2.getTitle());
                	holder.llJob2.setOnClickListener(this.itemClickListener);
                	holder.llJob2.setVisibility(View.VISIBLE);
                	holder.tvJob2.setVisibility(View.VISIBLE);
                    holder.llJob2.setTag(data2);
                    holder.tvSallary1.setVisibility(View.GONE);
    	            holder.tvSallary2.setVisibility(View.GONE);
    	            holder.tvSallary3.setVisibility(View.GONE);
                }
                
                
                if (containerPageData.getData().size() > 2) {
                	FirstPageData data3 = containerPageData.getData().get(2);
                    if ("image_navigation".equals(containerPageData.getTemplete())) {
                    	String image = data3.getImage1();
                    	if(!TextUtils.isEmpty(image))
                    		this.bitmapLoader.display(holder.tvImage3, image);
                    	holder.tvImage3.setText(data3.getTitle());
                    	holder.tvImage3.setTag(data3);
                    	holder.tvImage3.setVisibility(View.VISIBLE);
                    } else if ("full_time_job".equals(containerPageData.getTemplete())) {
                    	holder.tvJob3.setText(data3.getTitle());
                    	holder.tvSallary3.setText(data3.getSalary());
                    	holder.llJob3.setOnClickListener(this.itemClickListener);
                    	holder.llJob3.setVisibility(View.VISIBLE);
                    	holder.tvJob3.setVisibility(View.VISIBLE);
                    	holder.tvSallary3.setVisibility(View.VISIBLE);
                        holder.llJob3.setTag(data3);
                    } else if ("part_time_job".equals(containerPageData.getTemplete())) {
                    	holder.tvJob3.setText(data3.getTitle());
                    	holder.tvSallary3.setVisibility(View.GONE);
                    	holder.llJob3.setVisibility(View.VISIBLE);
                    	holder.tvJob3.setVisibility(View.VISIBLE);
                    	holder.llJob3.setOnClickListener(this.itemClickListener);
                        holder.llJob3.setTag(data3);
                    }
                } else {
                	if ("image_navigation".equals(containerPageData.getTemplete())) {
                		holder.tvImage3.setVisibility(View.INVISIBLE);
                    } else if ("full_time_job".equals(containerPageData.getTemplete())) {
                    	holder.llJob3.setVisibility(View.INVISIBLE);
                    } else if ("part_time_job".equals(containerPageData.getTemplete())) {
                    	holder.tvSallary3.setVisibility(View.GONE);
                    	holder.llJob3.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
            	// With one item both later slots are blanked with INVISIBLE, which keeps their
            	// space so the first slot stays where it is.
            	if ("image_navigation".equals(containerPageData.getTemplete())) {
            		holder.tvImage2.setVisibility(View.INVISIBLE);
            		holder.tvImage3.setVisibility(View.INVISIBLE);
                } else if ("full_time_job".equals(containerPageData.getTemplete())) {
                	holder.llJob2.setVisibility(View.INVISIBLE);
                	holder.llJob3.setVisibility(View.INVISIBLE);
                } else if ("part_time_job".equals(containerPageData.getTemplete())) {
                	holder.llJob2.setVisibility(View.INVISIBLE);
                	holder.llJob3.setVisibility(View.INVISIBLE);
                	// Part-time rows also remove the second and third title views from layout on
                	// top of making their containers invisible.
                	holder.tvJob2.setVisibility(View.GONE);
                	holder.tvJob3.setVisibility(View.GONE);
                }
            }
        } else {
        	// No data leaves no panel to show, so the row collapses apart from the divider.
        	holder.rlImageNivagate.setVisibility(View.GONE);
        	holder.llJobInfo.setVisibility(View.GONE);
        }
       
	}

}
