/*
 * Holds one cluster: its job items, their ids, a center and the bounds Cluster assigns, and builds
 * the map marker for it. With averaging the center is recomputed over all items on every add;
 * without it the center stays at the first item added. getOverlay inflates a marker view and shows
 * a plain dot for one item or a count badge for more. It attaches the id list and a type value to
 * the marker as extra info.
 */
package me.welrorio.kz.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.type.BaseType;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.SearchJobResultToMapItem;
import me.welrorio.kz.type.SearchJobResultToMapParam;

public class ClusterMarker implements BaseType {

    /**
     * Only read and written through its getter and setter here; Cluster uses mBound instead.
     */
    private LatLngBounds bounds;
    private LatLng mCenter;
    private ArrayList<String> itemIds;
    private MyBounds mBound;

    private List<SearchJobResultToMapItem> mMarkers;

    public ClusterMarker(SearchJobResultToMapParam param) {
        this.itemIds = new ArrayList<String>();
        this.mMarkers = new ArrayList<SearchJobResultToMapItem>();
    }


    /**
     * 获取几个点的平均中心点
     */
    private LatLng calAverageCenter() {
        double lat = 0;
        double lng = 0;
        // AddMarker calls this only after adding an item, so the size is at least 1. Items at
        // (30,120) and (32,122) give (31,121).
        double len = mMarkers.size() == 0 ? 1 : mMarkers.size();
        for (int i = 0; i < len; i++) {
            double templat = Double.parseDouble(mMarkers.get(i).getXy());
            double templng = Double.parseDouble(mMarkers.get(i).getSx());
            lat += templat;
            lng += templng;
        }
        return new LatLng(lat / len, lng / len);
    }

    /**
     * 添加一个标记
     */
    public void AddMarker(SearchJobResultToMapItem marker, Boolean isAverageCenter) {

        mMarkers.add(marker);
        itemIds.add(marker.getId());
        // Without averaging, later adds never move the center away from the first item.
        if (!isAverageCenter) {
            if (this.mCenter == null) {
                double lat = Double.parseDouble(mMarkers.get(0).getXy());
                double lng = Double.parseDouble(mMarkers.get(0).getSx());
                mCenter = new LatLng(lat, lng);
            }

        } else {
            // Recomputed over every item, so each add costs time proportional to the cluster size.
            mCenter = calAverageCenter();

        }
    }

    public LatLng getmCenter() {
        return mCenter;
    }

    public void setmCenter(LatLng mCenter) {
        this.mCenter = mCenter;
    }

    public List<SearchJobResultToMapItem> getmMarkers() {
        return mMarkers;
    }

    public void setmMarkers(List<SearchJobResultToMapItem> mMarkers) {
        // Replacing the list changes neither itemIds nor the center.
        this.mMarkers = mMarkers;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public MyBounds getmBound() {
        return mBound;
    }

    public void setmBound(MyBounds mBound) {
        this.mBound = mBound;
    }

    public OverlayOptions getOverlay(Context mContext) {
        int s = mMarkers.size();
        Bundle bundle = new Bundle();
        // The id list goes into the marker's extra info under "markerIds", and the value 2 under
        // "type".
        bundle.putSerializable("markerIds", itemIds);
        bundle.putInt("type", 2);

        View view = LayoutInflater.from(mContext).inflate(R.layout.drawable_mark, null);
        TextView drawble_mark = (TextView) view.findViewById(R.id.drawble_mark);
        // One item gets a plain dot with no text; larger clusters show their size, with 150 shown
        // as "99+".
        if (s == 1) {
            drawble_mark.setBackgroundResource(R.drawable.icon_dot_blue);
        } else {
            drawble_mark.setBackgroundResource(R.drawable.icon_marka_blue);
            drawble_mark.setText(s > 99 ? "99+" : s + "");
        }
        drawble_mark.setTextColor(mContext.getResources().getColor(R.color.white));
        BitmapDescriptor mMarkaIcon = BitmapDescriptorFactory
                .fromView(view);
        // The marker is placed at the cluster center, and the icon is rendered from the inflated
        // view.
        OverlayOptions overlay = new MarkerOptions().position(mCenter).icon(mMarkaIcon).extraInfo(bundle);
        return overlay;
    }

}
