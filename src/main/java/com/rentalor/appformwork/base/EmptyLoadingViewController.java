/*
 * Fills an EmptyLoadingView with placeholder content and forwards show/hide-loading calls to it.
 * Each setCommonEmptyView or setCommonEmptyViewWithBtn call inflates a fresh empty_view_common
 * layout, sets its logo, text and action button, and hands the result to the EmptyLoadingView. The
 * resource-id overloads only load the drawable, then call the Drawable versions.
 */
package com.rentalor.appformwork.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.view.EmptyLoadingView;

public class EmptyLoadingViewController {

    /**
     * Used to load drawables and inflate layouts; both title base classes pass an activity here.
     */
    private Context mContext;
    private EmptyLoadingView emptyLoadingView;
    public EmptyLoadingViewController(Context mContext, EmptyLoadingView emptyLoadingView){
        this.mContext = mContext;
        this.emptyLoadingView = emptyLoadingView;
    }

    public void setCommonEmptyView(int logoRes, String content,
                                   View.OnClickListener listener) {
        // getDrawable throws Resources.NotFoundException when the id does not name a drawable.
        Drawable logoDrawable = mContext.getResources().getDrawable(logoRes);
        setCommonEmptyView(logoDrawable, content, listener);
    }

    public void setCommonEmptyView(Drawable logoDrawable,
                                   String content, View.OnClickListener listener) {
        View view = View.inflate(mContext, R.layout.empty_view_common, null);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        TextView textView = (TextView) view.findViewById(R.id.content);
        Button actionBtn = (Button) view.findViewById(R.id.action_btn);
        // The shared layout includes the action button, so this variant hides it. When a listener
        // is given, tapping anywhere on the inflated view runs it.
        actionBtn.setVisibility(View.GONE);
        logo.setImageDrawable(logoDrawable);
        textView.setText(content);
        if (listener != null)
            view.setOnClickListener(listener);
        emptyLoadingView.setEmptyView(view);
    }


    public void setCommonEmptyViewWithBtn(int resDrawable,
                                          String content, String actionText, View.OnClickListener btnListener) {
        Drawable logoDrawable = mContext.getResources().getDrawable(resDrawable);
        setCommonEmptyViewWithBtn(logoDrawable, content, actionText, btnListener);
    }

    public void setCommonEmptyViewWithBtn(Drawable logoDrawable,
                                          String content, String actionText, View.OnClickListener btnListener) {
        View view = View.inflate(mContext, R.layout.empty_view_common, null);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        TextView textView = (TextView) view.findViewById(R.id.content);
        Button actionBtn = (Button) view.findViewById(R.id.action_btn);
        // The button gets a new background from AppMaterial on every call.
        actionBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
        logo.setImageDrawable(logoDrawable);
        textView.setText(content);
        actionBtn.setText(actionText);
        // With a null listener, the button keeps the visibility the layout gives it, although its
        // text has already been set.
        if (btnListener != null) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setOnClickListener(btnListener);
        }
        emptyLoadingView.setEmptyView(view);
    }


    public void hideLoadingView() {
        emptyLoadingView.hideLoadingView();
    }

    public void setLoadingView() {
        emptyLoadingView.setLoadingView();
    }

    /**
     * Lets a caller supply a fully custom view instead of the common layout.
     */
    public void setEmptyView(View view) {
        emptyLoadingView.setEmptyView(view);
    }
}
