/*
 * Lists the companies the user has collected, showing each company's logo, name, collect time and
 * job count. Rows follow BaseListAdapter's two-step pattern: createConvertView inflates a row and
 * caches its views in a ViewHolder tag, and freshConvertView fills those views for a position.
 * Clicks and long clicks are not handled here; they are posted as events on BusProvider carrying
 * the StoreCompany, and a subscriber decides what happens.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.utils.FriendDateFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.events.storecompany.StoreCompanyItemClickEvent;
import me.welrorio.kz.events.storecompany.StoreCompanyItemLongClickEvent;
import me.welrorio.kz.type.StoreCompany;

public class StoreCompanyAdapter extends BaseListAdapter<StoreCompany> {

    private Activity context;
    DateFormat formatter = new SimpleDateFormat("y-M-d");

    /**
     * Caches the row's child views so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView logoImage;
        TextView companyNameText;
        TextView collectNumText;
        TextView tvCollectTime;
    }

    public StoreCompanyAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        View v = View.inflate(getContext(), R.layout.item_collect_company, null);
        ViewHolder vh = new ViewHolder();
        vh.logoImage = (ImageView) v.findViewById(R.id.item_company_icon);
        vh.companyNameText = (TextView) v.findViewById(R.id.item_company_companyName);
        vh.tvCollectTime = (TextView) v.findViewById(R.id.item_company_publishTime);
        vh.collectNumText = (TextView) v.findViewById(R.id.item_company_collect);
        v.setTag(vh);
        return v;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        // Depends on the tag set in createConvertView.
        ViewHolder vh = (ViewHolder) convertView.getTag();

        final StoreCompany item = getItem(position);

        String homeLogo = item.getHomeLogo();
        // A null or empty logo shows the default icon directly; otherwise the bitmap loader gets
        // the URL along with the default drawable.
        if (!TextUtils.isEmpty(homeLogo)) {
            RecruitApplication.getBitmapLoader(context).display(vh.logoImage, homeLogo, R.drawable.icon_company_default);
        } else {
            vh.logoImage.setImageResource(R.drawable.icon_company_default);
        }
        vh.companyNameText.setText(item.getCompanyName());


        // The collect time goes through FriendDateFormat.freindTimeBySec and is appended to the
        // label resource.
        vh.tvCollectTime.setText(getContext().getResources().getString(R.string.company_collect_time_text)
         + FriendDateFormat.freindTimeBySec(item.getCollectTime()));

        // Renders as the label followed by the job count in parentheses, e.g. label + "(12)".
        vh.collectNumText.setText(getContext().getResources().getString(R.string.company_collect_text)
         + "(" + item.getNumJob() + ")");

        // Listeners are set again on every bind because rows are recycled; each listener captures
        // the item for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new StoreCompanyItemClickEvent(item));
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BusProvider.getInstance().post(new StoreCompanyItemLongClickEvent(item));
                // Returning true consumes the long press, so the click listener does not also
                // fire on release.
                return true;
            }
        });
    }
}
