/*
 * Binds Interview items to list rows showing job name, salary, company, tag text and a status
 * label whose text, colours and tap action depend on the item's processing-result code. Row taps,
 * long presses and taps on the agree label go to the OnClickListenerHolder given to the
 * constructor. Rows are grouped under sticky headers: getHeaderView and getHeaderId both turn the
 * item's creation time into a relative-day title through getHeaderTitleText, so items with equal
 * titles get equal header ids. createConvertView builds each row and stores a ViewHolder as its
 * tag, and freshConvertView reads that tag back to fill the row.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersAdapter;

import java.util.Calendar;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.Interview;

@SuppressLint("NewApi") 
public class InviteInfoAdpter extends BaseListAdapter<Interview> implements SSXStickyListHeadersAdapter{
    /**
     * Receives agree, item-click and long-click events. The no-argument constructor leaves it
     * null, and the row click and long-click handlers check for null before calling it.
     */
    private OnClickListenerHolder onOptionClickListener;
    
    public InviteInfoAdpter() {
        
    }
    public InviteInfoAdpter(Context context, List<Interview> data, OnClickListenerHolder onDeleteClickListener) {
        super(context, data);
        this.onOptionClickListener = onDeleteClickListener;
    }

    public InviteInfoAdpter(Context context, OnClickListenerHolder onDeleteClickListener) {
        super(context);
        this.onOptionClickListener = onDeleteClickListener;
    }

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        // Each new row gets a ViewHolder tag holding its six text views, so freshConvertView can
        // fill them without searching the layout again.
        View convertView = View.inflate(getContext(), R.layout.invite_info_item, null);
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) convertView.findViewById(R.id.item_interview_companyName);
        holder.tvSalary = (TextView) convertView.findViewById(R.id.item_interview_salary);
        holder.tvWareful = (TextView) convertView.findViewById(R.id.item_wareful);
        holder.tvBelong = (TextView) convertView.findViewById(R.id.item_belong);
        holder.tvStatus = (TextView) convertView.findViewById(R.id.item_status);
        holder.tvAlreadyPast = (TextView) convertView.findViewById(R.id.already_past_log_tv);
        convertView.setTag(holder);
        return convertView;
    }
    
    @Override
    @SuppressLint("ResourceAsColor")
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        // The tag is set in createConvertView, so this cast expects a view built there.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final Interview interview = getItem(position);
        holder.tvName.setText(interview.getJobName());
        holder.tvSalary.setText(interview.getSalary());
        holder.tvBelong.setText(interview.getCompanyName());
        Log.d("test", "process result:"+interview.getPerProcResult());
        // Result codes "0" and "10" show the agree label on a drawn background and make it
        // tappable, and onAgreeClick receives this row's interview.
        if (("0".equals(interview.getPerProcResult()) || "10".equals(interview.getPerProcResult()))) {
            holder.tvStatus.setText("同意");
            holder.tvStatus.setBackground(AppMaterial.BUTTON_BG_SOLID_STROKE());
            holder.tvStatus.setTextColor(AppMaterial.NUMBER_1_INT);
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClickListener.onAgreeClick(interview);
                }
            });
        } else if ("30".equals(interview.getPerProcResult())) {
            holder.tvStatus.setText(getContext().getResources().getString(R.string.invite_already_agree));
            // Every branch sets text, background, text colour and click listener, so a view bound
            // earlier under another branch keeps none of it. "#00000000" is fully transparent.
            holder.tvStatus.setBackgroundColor(Color.parseColor("#00000000"));
            holder.tvStatus.setTextColor(AppMaterial.NUMBER_1_INT);
            holder.tvStatus.setOnClickListener(null);
        } else if ("20".equals(interview.getPerProcResult())) {
            holder.tvStatus.setText(getContext().getResources().getString(R.string.invite_already_refuse));
            holder.tvStatus.setBackgroundColor(Color.parseColor("#00000000"));
            holder.tvStatus.setTextColor(Color.parseColor("#999999"));
            holder.tvStatus.setOnClickListener(null);
        }else if("80".equals(interview.getPerProcResult())){
            holder.tvStatus.setText(getContext().getResources().getString(R.string.invite_already_old));
            holder.tvStatus.setBackgroundColor(Color.parseColor("#00000000"));
            holder.tvStatus.setTextColor(Color.parseColor("#999999"));
            holder.tvStatus.setOnClickListener(null);
        }else {
            holder.tvStatus.setText("");
            holder.tvStatus.setBackgroundColor(Color.parseColor("#00000000"));
            holder.tvStatus.setTextColor(Color.parseColor("#999999"));
            holder.tvStatus.setOnClickListener(null);
        }
        holder.tvAlreadyPast.setVisibility(View.GONE);
        // Commas in the tag string become two spaces, e.g. "a,b,c" becomes "a  b  c".
        String warefals = interview.getWarefalsTags().replaceAll(",", "  ");
        holder.tvWareful.setText(warefals);
        // A new listener is attached on every bind, capturing the interview for this position
        // rather than the one the view was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onItemClick(interview);
                }
            }
        });
        
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onItemLongClick(interview);
                }
                // Returning true consumes the long press, so the normal click does not also
                // fire on release.
                return true;
            }
        });
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.q_sticky_list_header, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.header_title_text);
            holder.titleCheck = (CheckBox) convertView.findViewById(R.id.header_check_box);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        

        // The header layout's check box is hidden for every header.
        holder.titleCheck.setVisibility(View.GONE);
        
        Interview itemData = getItem(position);
        // The title comes from the creation time in the same way as in getHeaderId, so the header
        // text matches the grouping.
        String groupTitle = itemData.getCreateTime();
        groupTitle = getHeaderTitleText(groupTitle);
        holder.titleText.setText(groupTitle);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Interview item = getItem(position);
        // Items with equal titles, such as two from the same local day, get the same id. Items
        // whose time is missing, unparsable or not positive all get the empty title and so share
        // one id.
        return getHeaderTitleText(item.getCreateTime()).hashCode();
    }
    
    /**
     * utcTime is epoch seconds as a string. Days are counted by whole 86,400,000 ms blocks after
     * adding the default time zone's offset, so the boundary is local midnight. For example, in
     * UTC 1,000,000 s becomes 1,000,000,000 ms, which is day 11. If today is day 13, days = 2.
     * Times in the future give negative days and fall through to the formatted date.
     */
    private String getHeaderTitleText(String utcTime) {
        // With the default of 0, a null or non-numeric time skips the block below and the title
        // stays empty.
        long applyTimeLong = parseStrToLong(utcTime, 0l);
        String s = "";

        if (applyTimeLong > 0) {
            applyTimeLong = applyTimeLong * 1000;
            Calendar cal = Calendar.getInstance();
            long now = cal.getTimeInMillis();
            long lt = (applyTimeLong + cal.getTimeZone().getOffset(applyTimeLong)) / 86400000;
            long ct = (now + cal.getTimeZone().getOffset(now)) / 86400000;
            int days = (int) (ct - lt);
            // Days 0, 1 and 2 each have their own string resource.
            if (days == 0) {

                s = getContext().getResources().getString(R.string.invite_today);

            } else if (days == 1) {

                s = getContext().getResources().getString(R.string.invite_yestoday);

            } else if (days == 2) {

                s = getContext().getResources().getString(R.string.invite_yestodya_more);

            } else if (days == 3) {
                // Days 3 to 7 put the count before the same resource, e.g. days 5 gives "5"
                // followed by the invite_day_more text.
                s = 3 + getContext().getResources().getString(R.string.invite_day_more);
            } else if (days == 4) {
                s = 4 + getContext().getResources().getString(R.string.invite_day_more);
            } else if (days == 5) {
                s = 5 + getContext().getResources().getString(R.string.invite_day_more);
            } else if (days == 6) {

                s = 6 + getContext().getResources().getString(R.string.invite_day_more);
            } else if (days == 7) {
                s = 7 + getContext().getResources().getString(R.string.invite_day_more);
            } else {
                // Reached for anything more than seven local days back.
                s = FriendDateFormat.toFormateDate(applyTimeLong);
            }

        }
        return s;
    }
    
    /**
     * 字符转long
     */
    private long parseStrToLong(String strLong, long defValue) {
        // Long.parseLong throws NumberFormatException for null, empty or non-digit text, which
        // leaves defValue unchanged. For example, "abc" returns the default and "123" returns 123.
        try {
            defValue = Long.parseLong(strLong);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }
    
    /**
     * Holds one row's text views. tvAlreadyPast is hidden on every bind.
     */
    class ViewHolder{
        TextView tvName;
        TextView tvSalary;
        TextView tvWareful;
        TextView tvBelong;
        TextView tvStatus;
        TextView tvAlreadyPast;
    }
    
    /**
     * Holds a header's title and check box, read back when getHeaderView receives a non-null
     * convertView.
     */
    class HeaderViewHolder{
        TextView titleText;
        CheckBox titleCheck;
    }
    
    /**
     * Row callbacks. onAgreeClick fires only from the status label when the result code is "0" or
     * "10". The other two fire from taps and long presses on the row view.
     */
    public interface OnClickListenerHolder {
        public void onAgreeClick(Interview interview);
        public void onItemLongClick(Interview interview);
        public void onItemClick(Interview interview);
    }
}
