/*
 * Binds each NewTag to a list row showing its value and a tick icon. The icon uses the primary
 * colour when getSelected returns "1" and grey otherwise.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import me.welrorio.common.NewTag;
import me.welrorio.kz.R;

/**
 * 显示标签的adatper
 */
public class CompanyTagListAdapter extends CommonAdapter<NewTag>{
    public CompanyTagListAdapter(Context ctx, int item_layout){
        super(ctx, item_layout);
    }

    @Override
    protected void convert(ViewHolderEntity entity, NewTag info, final int position) {
        TextView tagNameTv = (TextView)entity.getView(R.id.q_company_taglist_item_name);
        tagNameTv.setText(info.getTagValue());

        TextView tagAddTv = (TextView)entity.getView(R.id.q_company_taglist_item_add);
        // The icon name is wrapped in braces and then passed to IconifyUtils.addIcons below.
        tagAddTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE + "}");
        String selectId = info.getSelected();
        // equals is called on the literal, so a null selection is handled. Any value other than
        // "1", including null, counts as not selected.
        if ("1".equals(selectId)){
            tagAddTv.setTextColor(AppMaterial.NUMBER_1_INT);
        }else{
            tagAddTv.setTextColor(Color.parseColor("#C0C0C0"));
        }
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tagAddTv);
    }
}
