/*
 * Builds a bottom tab bar and a sliding side menu from material description objects, loading
 * images through a shared DrawableBitmapLoader and routing clicks to EventDispatcher.
 * setTabContainer must be called before readerTabs, which fills the container, records the
 * selectable cells in tabViews and then clicks the selected one. mCurrIndex is shared by the tab
 * click handler, checkTab and the selection accessors. readerMenus separately builds and attaches
 * a SlidingMenu, which onBackPressed later closes. onDistory clears the tab list and releases the
 * loader.
 */
package com.rentalor.appformwork.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.slidingmenu.lib.SlidingMenu;
import com.rentalor.appformwork.type.MenuItemMaterial;
import com.rentalor.appformwork.type.MenuMaterial;
import com.rentalor.appformwork.type.SliderMaterial;
import com.rentalor.appformwork.type.TabBarMaterial;
import com.rentalor.appformwork.type.TabItemMaterial;
import com.rentalor.appformwork.utils.ColorUtils;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.view.TabCellWidget;

import java.util.ArrayList;
import java.util.List;

public class MaterialReader {
    
    /**
     * Sentinel passed as selectIndex to readerTabs meaning no explicit selection, so the
     * material's default index is used unless a tab matches bindUIkey.
     */
    public static final int DEF_SELECT_INDEX = -1;
    private Context mContext;
    
    private ViewGroup tabContainer;
    /**
     * Optional second layout that readerTabs gives the same height as the tab container; it may be
     * null.
     */
    FrameLayout bottomLayout;
    
    /**
     * Index into tabViews, not into the material's full item list, because non-type-1 items are
     * never added to tabViews.
     */
    private int mCurrIndex;
    
    private DrawableBitmapLoader mDrawableLoader;
    
    private SlidingMenu mMenu;
    
    /**
     * Holds only the type-1 tab cells, in display order, each tagged with its TabItemMaterial so
     * setSelectedByUri can match by uri.
     */
    private List<View> tabViews = new ArrayList<View>();

    public MaterialReader(Context context) {
        this.mContext = context;
        this.mDrawableLoader = DrawableBitmapLoader.create(mContext);
    }
    
    public void setTabContainer(ViewGroup tabLayout,FrameLayout bottomLayout){
        this.tabContainer =tabLayout;
        this.bottomLayout =bottomLayout;
    }
    
    public List<View> getTabViews(){
        return tabViews;
    }
    
    
    /**
     * A background colour takes precedence over a background image. Height is the material's value
     * in dp, or 50dp when it is zero or negative. Each item gets an equal-width cell (width 0,
     * weight 1). Type-1 items become selectable tabs; other items only fire their own uri. At
     * least one type-1 item is needed, because checkTab indexes tabViews directly.
     */
    public void readerTabs(TabBarMaterial m, int selectIndex,String bindUIkey) {
        tabViews.clear();
        if (!TextUtils.isEmpty(m.getBgColor())) {
            int color = ColorUtils.parseColor(m.getBgColor());
            tabContainer.setBackgroundColor(color);
        } else if (!TextUtils.isEmpty(m.getImage())) {
            mDrawableLoader.display(tabContainer, new int[]{-1}, new String[]{m.getImage()});
        }
        
        if(m.getHight()>0){
            setTabHight(tabContainer, DeviceConfiger.dp2px(m.getHight()));
            if(bottomLayout!=null)
            setTabHight(bottomLayout, DeviceConfiger.dp2px(m.getHight()));
        }else{
            setTabHight(tabContainer, DeviceConfiger.dp2px(50.f));
            if(bottomLayout!=null)
            setTabHight(bottomLayout, DeviceConfiger.dp2px(50.f));
        }
        
        List<TabItemMaterial> items = m.getItems();
        int defIndex = m.getDefIndex();
        for (int i = 0; i < items.size(); i++) {
            TabItemMaterial item = items.get(i);
            TabCellWidget cell = new TabCellWidget(mContext);
            if (!TextUtils.isEmpty(item.getText())) {
                cell.setLable(item.getText());
            }
            // Text colours and icon images both depend on a non-null status; the state arrays and
            // URL arrays must pair up one to one.
            if (item.getStatus() != null) {
                int[][] stateColors = item.getColorStateArr();
                ColorStateList colors = MaterialUtils.createColorStateList(stateColors[0], stateColors[1]);
                cell.setLableColor(colors);
            }
            if (item.getStatus() != null) {
                int[] imageState = item.getImageStateArr();
                String[] imageUrls = item.getImageUrlArr();
                assert imageState.length == imageUrls.length;
                ImageView imageView = cell.getIconImage();
                mDrawableLoader.display(imageView, imageState, imageUrls);
            }
             
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.weight = 1;
            
            if (1 == item.getType()) {
                final String key = item.getUri();
                // The size taken before the add is the index this cell will get in tabViews; if
                // several items match bindUIkey, the last one wins.
                if (!TextUtils.isEmpty(bindUIkey) && bindUIkey.equalsIgnoreCase(key))
                    selectIndex = tabViews.size();
                cell.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onMainCellclick(key, v);
                    }
           });
                cell.setTag(item);
                tabViews.add(cell);
            } else {
                cell.setOnClickListener(EventDispatcher.getClickListener(item.getUri()));
                // Shifts the default index so it counts only type-1 items. Example: items [type 1,
                // type 2, type 1] with defIndex 2 give defIndex 1, which is the third item's
                // position in tabViews.
                if (i < m.getDefIndex())
                    defIndex--;
            }
            tabContainer.addView(cell, params);
        }
        // DEF_SELECT_INDEX (-1) means no tab matched bindUIkey, so the material's default index is
        // used. The index chosen here counts only type-1 items, matching tabViews, which mCurrIndex
        // is later used to index.
        setSelectedIndex(selectIndex == DEF_SELECT_INDEX ? defIndex : selectIndex);
        // Clicking the cell runs onMainCellclick, so the initial tab is marked selected and its
        // event is dispatched exactly as for a user tap.
        checkTab();
    }
    
    
    /**
     * Marks only the clicked cell as selected and stores its position in mCurrIndex before
     * dispatching, so listeners that read getCurrSelectedIndex see the new tab.
     */
    private void onMainCellclick(String key, View v) {
        View tempView = null;
        for (int j = 0; j < getTabViews().size(); j++) {
            tempView = getTabViews().get(j);
            if (tempView == v) {
                tempView.setSelected(true);
                setSelectedIndex(j);
            } else {
                tempView.setSelected(false);
            }
        }
        EventDispatcher.getInstace().dispatchEvent(key, null);
    }
    
    
    
   /**
    * Throws IndexOutOfBoundsException if mCurrIndex is outside tabViews, for example when no
    * type-1 items were read.
    */
   public void checkTab(){
       tabViews.get(mCurrIndex).performClick();
   }
    
    public int getCurrSelectedIndex(){
        return mCurrIndex;
    }
    
    
    /**
     * Stores the index without changing any view's selected state; only a click, through checkTab
     * or a tap, updates the views.
     */
    public void setSelectedIndex(int mCurrIndex) {
        this.mCurrIndex = mCurrIndex;
    }
    
    /**
     * Clicks the first tab whose uri equals the argument, which also dispatches its event; nothing
     * happens when none matches. uri must not be null.
     */
    public void setSelectedByUri(String uri){
          for(int i=0;i<tabViews.size();i++){
              TabItemMaterial temp = (TabItemMaterial) tabViews.get(i).getTag();
              if(uri.equals(temp.getUri())){
                  View v=tabViews.get(i);
                  v.performClick();
                  break;
              }
          }
    }

 
  /**
   * Returns null when sm is null or has neither side. Touch mode and width come from the left menu
   * if present, otherwise from the right.
   */
  public SlidingMenu readerMenus(Activity act,SliderMaterial sm){
      if(sm!=null){
          mMenu = new SlidingMenu(act);
          int touchMode = 0;
          float widthOut = 0;
          if(sm.getLeft()!=null){
              touchMode = sm.getLeft().getTouchMode();
              widthOut =  sm.getLeft().getWidthOut();
          }else if(sm.getRight()!=null){
              touchMode = sm.getRight().getTouchMode();
              widthOut =  sm.getRight().getWidthOut();
          }
          mMenu.setTouchModeAbove(getMenusTouchMode(touchMode));
          // The behind offset is the share of screen width the menu leaves uncovered: widthOut 0.8
          // passes 0.2 to getScreenWPcr.
          int offset = DeviceConfiger.getScreenWPcr(1-widthOut);
          mMenu.setBehindOffset(offset);
          // 设置阴影宽度
          mMenu.setShadowDrawable(R.drawable.left_shadow);
          mMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
          mMenu.setShadowWidth(15);
          mMenu.setFadeDegree((float)0.35);
          
          MenuMaterial leftm=sm.getLeft();
          MenuMaterial rightm=sm.getRight();
          if(leftm!=null&&rightm!=null){
              // left and right menus
              mMenu.setMode(2);
              LinearLayout leftLayot=createMenuView(leftm);
              mMenu.setMenu(leftLayot);
              LinearLayout rightLayot=createMenuView(rightm);
              mMenu.setSecondaryMenu(rightLayot);
          }else if(leftm!=null){
              // left menu only
              mMenu.setMode(0);
              LinearLayout leftLayot=createMenuView(leftm);
              mMenu.setMenu(leftLayot);
          }else if(rightm!=null){
              // right menu only
              mMenu.setMode(1);
              LinearLayout rightLayot=createMenuView(rightm);
              mMenu.setMenu(rightLayot);
          }else{
              return null;
          }
          // The menu must be configured before it is attached to the activity.
          mMenu.attachToActivity(act, 1);
          return mMenu;
      }
      return null;
  }
  
    /**
     * Colour takes precedence over an image for the title background. Every row gets its own
     * StateListDrawable built from the same two colours.
     */
    private LinearLayout createMenuView(final MenuMaterial menu) {
        String title = menu.getTitle();
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.formwork_menu_layout, null);
        
        TextView menuTitle = (TextView) layout.findViewById(R.id.menu_title);
        menuTitle.setText(title);
        layout.setClickable(true);
        layout.setFocusable(true);
        String bgUrl = menu.getTitleImage();
        String bgColor = menu.getTitleBg();
        String normalItemBg = menu.getListBg();
        String parssedItemBg = menu.getListBgActive();
        
        if (!TextUtils.isEmpty(bgColor)) {
            menuTitle.setBackgroundColor(ColorUtils.parseColor(bgColor));
        } else if (!TextUtils.isEmpty(bgUrl)) {
            mDrawableLoader.display(menuTitle, new int[]{-1}, new String[]{bgUrl});
        }
        
        List<MenuItemMaterial> items = menu.getItems();
        // The pressed state maps to the active list colour; the -1 entry pairs with the normal
        // list colour.
        int state[] = new int[]{android.R.attr.state_pressed, -1};
        Drawable[] colors = new Drawable[]{new ColorDrawable(ColorUtils.parseColor(parssedItemBg)),
                new ColorDrawable(ColorUtils.parseColor(normalItemBg))};
        int itemHight = menu.getListHeight();
        for (int i = 0; i < items.size(); i++) {
            MenuItemMaterial item = items.get(i);
            StateListDrawable sd = MaterialUtils.addStateDrawable(state, colors);
            LinearLayout itemLayout = createMenuItemView(item, sd, itemHight);
            layout.addView(itemLayout);
        }
            return layout;
       }
       	
       /**
        * Icon and text share the row width by weight because both widths are 0. Example: iconWidth
        * 1 and textWidth 3 give the icon a quarter of the row and the text three quarters. The row
        * height is itemHight converted from dp.
        */
       private LinearLayout createMenuItemView(final MenuItemMaterial item,final StateListDrawable bgColor, int itemHight ){
            
            String icon = item.getIcon();
            String text = item.getText();
            String key=item.getUri();
            float iconWidth = item.getIconWidth();
            float textWidthPrc = item.getTextWidth();
            
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceConfiger.dp2px(itemHight));
            LinearLayout itemlayout =new LinearLayout(mContext);
            itemlayout.setLayoutParams(params);
            itemlayout.setOrientation(LinearLayout.HORIZONTAL);
            
            itemlayout.setBackgroundDrawable(bgColor);
            
            ImageView imageView =new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams imageParams =new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            imageParams.weight =iconWidth;
            // The single state entry -1 is paired with the one icon URL, following the loader's
            // state/URL array convention.
            mDrawableLoader.display(imageView, new int[]{-1}, new String[]{icon});
            itemlayout.addView(imageView,imageParams);
            
            TextView itemTextView =new TextView(mContext);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setText(text);
          
            LinearLayout.LayoutParams tvParams =new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            tvParams.weight =textWidthPrc;
         
            itemlayout.addView(itemTextView,tvParams);
            itemlayout.setOnClickListener(EventDispatcher.getClickListener(key));
           return itemlayout;
    }
  
   // maps the material's touch mode to the sliding menu's touch mode
   private int getMenusTouchMode(int touchMode){
       // 1 stays 1 and 2 becomes 0; every other value, including the 0 used when neither side is
       // set, becomes 2.
       int v ;
       switch (touchMode) {
        case 1:
            v=1;
            break;
        case 2:
            v=0;
            break;
        default:
            v=2;
            break;
       }
       return v;
   }
     
   	
    /**
     * The layout must already have layout params, since only their height is replaced and they are
     * reapplied so the new height takes effect.
     */
    private void setTabHight(ViewGroup layout,int hight){
        ViewGroup.LayoutParams params = layout.getLayoutParams();;
        params.height=hight;
        layout.setLayoutParams(params);
    }

	public SlidingMenu getMenu() {
		return mMenu;
	}
	/**
	 * Returns true when it closed an open menu, so the caller should consume the back press;
	 * otherwise returns false.
	 */
	public boolean onBackPressed(){
		boolean isMenuLeft=(mMenu!=null&&mMenu.isMenuShowing());
		if(isMenuLeft){
			mMenu.showContent();
			return true;
		}
		return false;
	}

	/**
	 * Clears the tab list and releases the loader's resources.
	 */
	public void onDistory() {
		tabViews.clear();
		mDrawableLoader.onDestroy();
		
	}

}
