/*
 * Shows media items as grid cells in three view types chosen from each item's media type, and
 * supports a choose mode in which taps toggle an item's selection up to chooseMax. Every change to
 * selection, mode or contents reports the full list and the chosen items through
 * EventHolder.onChooseChange. Taps also call onItemClick, and a tap that would pass the limit
 * calls onShowToast instead. Selection state lives on the items themselves through isChoose and
 * setChoose, so counts and chosen lists are recomputed by scanning getData each time.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.kz.R;
import me.welrorio.kz.view.GridItemView;

@SuppressLint("NewApi")
public class MediaStoreAdapter extends CommonAdapter<MediaStoreItem> {

    /**
     * NONE hides the check marks and leaves selection alone on tap. CHOOSE shows them and makes
     * each tap toggle the tapped item.
     */
    public enum ActionMode {
        NONE,
        CHOOSE;
    }

    private BitmapLoader mBitmapLoader;
    private EventHolder eventHolder;

    private ActionMode actionMode = ActionMode.NONE;

    /**
     * Limits new selections only. A tap on an unchosen item is refused once this many are chosen,
     * but deselecting is always allowed, and allChoosed does not check it.
     */
    private int chooseMax = 12;

    public MediaStoreAdapter(Context ctx, BitmapLoader bitmapLoader) {
        super(
                ctx,
                null,
                // view types: 0 image, 1 audio, 2 video
                new int[] {
                        0,
                        1,
                        2,
                },
                new int[] {
                        R.layout.media_store_item_image,
                        R.layout.media_store_item_audio,
                        R.layout.media_store_item_video,
                });
        mBitmapLoader = bitmapLoader;
    }

    public void setEventHolder(EventHolder eventHolder) {
        this.eventHolder = eventHolder;
    }

    /**
     * Changing the limit leaves existing choices alone, so more than max items can stay chosen;
     * they only block further selections.
     */
    public void setMaxChoose(int max) {
        chooseMax = max;
    }

    @Override
    protected void convert(ViewHolderEntity entity, final MediaStoreItem item, int itemViewType) {
        GridItemView view = (GridItemView) entity.getConvertView();
        view.setWidthHeightScale(4, 4);
        ImageView srcImg = (ImageView) entity.getView(R.id.src_img);
        // Video cells use the screenshot as their thumbnail. Image cells replace it with the
        // item's path below, and audio cells ignore it and show a fixed icon.
        String imgUrl = item.getScreenshot();
        if (itemViewType == 1) {
            srcImg.setImageResource(R.drawable.ic_audio_big);
        } else if (itemViewType == 2) {
            if (!TextUtils.isEmpty(imgUrl)) {
                mBitmapLoader.display(srcImg, imgUrl, R.drawable.ic_video_big);
            } else {
                srcImg.setImageResource(R.drawable.ic_video_big);
            }
        } else {
            imgUrl = item.getPath();
            if (!TextUtils.isEmpty(imgUrl)) {
                mBitmapLoader.display(srcImg, imgUrl, R.drawable.default_image);
            } else {
                srcImg.setImageResource(R.drawable.default_image);
            }
        }
        // Status "0" shows the rl_status overlay. Any other value, including null, hides it.
        if ("0".equals(item.getStatus())) {
            view.findViewById(R.id.rl_status).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_status).setVisibility(View.GONE);
        }
        ImageView imgChoose = (ImageView) entity.getView(R.id.img_edit_choose);
        // The check mark follows the item's own choose flag and is drawn as a 20x20 icon.
        if (actionMode == ActionMode.CHOOSE) {
            imgChoose.setVisibility(View.VISIBLE);
            if (item.isChoose()) {
                imgChoose.setBackground(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE, AppMaterial.NUMBER_1_INT, 20, 20));
            } else {
                imgChoose.setBackground(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX, AppMaterial.NUMBER_1_INT, 20, 20));
            }

        } else {
            imgChoose.setVisibility(View.GONE);
        }
        // Example: with chooseMax 12 and 12 chosen, tapping an unchosen item only calls
        // onShowToast and returns before onItemClick. Tapping a chosen one deselects it, then
        // reports both the change and the click. With no EventHolder set, taps do nothing, not
        // even toggle.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventHolder != null) {
                    if (actionMode == ActionMode.CHOOSE) {
                        if (!item.isChoose() && chooseNumber() >= chooseMax) {
                            eventHolder.onShowToast();
                            return;
                        }
                        item.setChoose(!item.isChoose());
                        // notifyDataSetChanged rebinds the cells so the check mark matches the new
                        // flag, then notifyChooseChanged reports the new selection.
                        notifyDataSetChanged();
                        notifyChooseChanged();
                    }
                    eventHolder.onItemClick(item);
                }
            }
        });
    }

    /**
     * Builds a new list of chosen items on each call and passes it together with the full data
     * list.
     */
    public void notifyChooseChanged() {
        if (eventHolder != null) {
            eventHolder.onChooseChange(getData(), getAllChoosedItems());
        }
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Reports only a real change of mode. Existing choose flags are kept, so switching back to
     * CHOOSE shows the earlier choices again.
     */
    public void setActionMode(ActionMode actionMode) {
        if (this.actionMode != actionMode) {
            this.actionMode = actionMode;
            notifyChooseChanged();
        }
    }

    /**
     * Removing a chosen item changes the selection, so the listener is told after the base
     * removal.
     */
    @Override
    public void remove(MediaStoreItem t) {
        super.remove(t);
        notifyChooseChanged();
    }

    @Override
    public void removeAll(List<MediaStoreItem> data) {
        super.removeAll(data);
        notifyChooseChanged();
    }

    /**
     * "audio" gives 1 and "video" gives 2. Any other media type, including null, is treated as an
     * image (0).
     */
    @Override
    public int getItemViewType(int position) {
        MediaStoreItem item = getItem(position);
        return "audio".equals(item.getMediaType()) ? 1
                : "video".equals(item.getMediaType()) ? 2 : 0;
    }

    /**
     * 让所有item都设置为非选择状态
     */
    public void clearAllChoosed() {
        // Clears every flag, then refreshes the cells and reports the now-empty selection.
        List<MediaStoreItem> allItems = getData();
        if (allItems != null) {
            for (MediaStoreItem item : allItems) {
                if (item.isChoose()) {
                    item.setChoose(false);
                }
            }
        }
        notifyDataSetChanged();
        notifyChooseChanged();
    }

    /**
     * 让所有item都设置为选择状态
     */
    public void allChoosed() {
        // Sets every flag, then refreshes the cells and reports the full selection.
        List<MediaStoreItem> allItems = getData();
        if (allItems != null) {
            for (MediaStoreItem item : allItems) {
                if (!item.isChoose()) {
                    item.setChoose(true);
                }
            }
        }
        notifyDataSetChanged();
        notifyChooseChanged();
    }

    /**
     * 当前选中的item个数
     */
    public int chooseNumber() {
        // Scans every item on each call. The click handler calls it on each tap of an unchosen
        // item in choose mode.
        int n = 0;
        List<MediaStoreItem> allItems = getData();
        for (MediaStoreItem item : allItems) {
            if (item.isChoose()) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the chosen items in data order, or an empty list when there is no data.
     */
    public ArrayList<MediaStoreItem> getAllChoosedItems() {
        ArrayList<MediaStoreItem> chooseItem = new ArrayList<MediaStoreItem>();
        List<MediaStoreItem> allItems = getData();
        if (allItems != null) {
            for (MediaStoreItem item : allItems) {
                if (item.isChoose()) {
                    chooseItem.add(item);
                }
            }
        }
        return chooseItem;
    }

    public interface EventHolder {
        void onItemClick(MediaStoreItem item);

        void onChooseChange(List<MediaStoreItem> allItems, List<MediaStoreItem> chosenItems);

        void onShowToast();
    }

}
