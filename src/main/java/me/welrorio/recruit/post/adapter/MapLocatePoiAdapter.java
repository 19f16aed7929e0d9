/*
 * Lists map search results (PoiInfo) and lets the user pick one. Tapping a row records it as the
 * current choice and redraws the list so only the chosen row shows a location icon. The pick is
 * then reported to an optional listener.
 */
package me.welrorio.recruit.post.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.baidu.mapapi.search.core.PoiInfo;

import me.welrorio.kz.R;

/**
 * @title 地图选址列表Adapter
 */
public class MapLocatePoiAdapter extends CommonAdapter<PoiInfo> {

    /**
     * Currently picked result, matched against rows by uid; null until the first tap, so no row
     * shows the icon before then.
     */
    private PoiInfo currChooseInfo;
    private IPoiChoosedListener listener;

    public MapLocatePoiAdapter(Context ctx) {
        super(ctx, R.layout.q_company_taglist_item);
    }

    /**
     * Optional; with no listener set, a tap only moves the icon to the tapped row.
     */
    public void setPoiChooseListener(IPoiChoosedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolderEntity entity, final PoiInfo info, int position) {
        TextView tagNameTv = entity.getView(R.id.q_company_taglist_item_name);

        tagNameTv.setText(info.name);
        TextView tagAddTv = entity.getView(R.id.q_company_taglist_item_add);

        tagAddTv.setText("{" + IcomoonIcon.ICON_IC_LOACTION + "}");
        tagAddTv.setTextColor(AppMaterial.NUMBER_1_INT);
        // Hidden first on every bind because row views are reused, so the icon from an earlier
        // chosen row does not linger on another result.
        tagAddTv.setVisibility(View.GONE);
        if (currChooseInfo != null && info.uid.equals(currChooseInfo.uid)) {
            tagAddTv.setVisibility(View.VISIBLE);
        }
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tagAddTv);
        entity.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before notifyDataSetChanged so the redraw compares every row's uid
                // against the new choice.
                currChooseInfo = info;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChoosedPoi(info);
                }
            }
        });
    }

    public interface IPoiChoosedListener {
        void onChoosedPoi(PoiInfo info);
    }
}
