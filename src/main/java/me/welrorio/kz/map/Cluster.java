/*
 * Groups job items for a map into clusters, one item at a time in list order. Each item joins the
 * existing cluster with the nearest center if that center is under 400000 m away and the item lies
 * inside that cluster's box; otherwise it starts a new cluster. The box is 60 px on each side of
 * the cluster's first item, converted with the map Projection. Callers must call init, which
 * creates the result list and stores the projection, before start. start stores the search engine,
 * clusters the items and returns the list.
 */
package me.welrorio.kz.map;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.base.MapJobSearchEngine;
import me.welrorio.kz.type.SearchJobResultToMapItem;
import me.welrorio.kz.type.SearchJobResultToMapParam;

public class Cluster{

    static final String TAG="cluster";

    /**
     * One shared instance, so settings from the last init stay in place for every later caller.
     */
    private static Cluster Instance;

    public interface ClusterListener {
        void onClusterListener(List<ClusterMarker> markers);
    }

    /**
     * Passed to every AddMarker call; a null value fails when AddMarker unboxes it.
     */
    private Boolean isAverageCenter;    // 是否统计中心点
    // 数据和数据项
    private SearchJobResultToMapParam param;
    // 聚合最大距离
    private final int mDistance = 400000; //meter
    // 聚合后的markers
    private List<ClusterMarker> mMarkers;
    /**
     * Half the side of a cluster box in screen pixels, giving a box about 120 by 120 px at the
     * zoom in effect when the box is built.
     */
    private final int mGridSize = 60; //pix
    private MapJobSearchEngine mapJobSearchEngine;

    private  Projection projection;


    public static Cluster getInstance() {
        if (Instance == null) {
            Instance = new Cluster();
        }
        return Instance;
    }

    public void init(Boolean isAverageCenter, Projection projection, SearchJobResultToMapParam param) {
        this.isAverageCenter = isAverageCenter;
        this.projection = projection;
        this.param = param;
        this.mMarkers = new ArrayList<ClusterMarker>();
    }
    public List<ClusterMarker> start(List<SearchJobResultToMapItem> markerList, MapJobSearchEngine mapJobSearchEngine) {
        this.mapJobSearchEngine = mapJobSearchEngine;
        createCluster(markerList);
        // Returns the internal list itself; the next run clears it, so an earlier result held by a
        // caller is emptied too.
        return mMarkers;
    }

    public void createCluster(List<SearchJobResultToMapItem> markerList) {
        mMarkers.clear();
        for (int i = 0; i < markerList.size(); i++) {  // 搜索引擎释放后停止聚合
            // Checked before each item, so a release part way through leaves only the clusters
            // built so far.
            if(mapJobSearchEngine.isRelease){
                break;
            }
            addCluster(markerList.get(i));
        }
    }

    /**
     * 添加单个元素到合适的聚合中
     */
    private void addCluster(SearchJobResultToMapItem item) {
        // getXy is read as latitude and getSx as longitude; a non-numeric value throws
        // NumberFormatException.
        double lat = Double.parseDouble(item.getXy());
        double lng = Double.parseDouble(item.getSx());
        LatLng point = new LatLng(lat, lng);

        if (mMarkers.size() == 0) {  // 当前还没有聚合 没有数据
            addItem(item, point);
            return;
        }
        ClusterMarker clusterContain = null;
        // 计算当前item是否在现有的聚合当中
        double distance = mDistance;
        for (int i = 0; i < mMarkers.size(); i++) {
            ClusterMarker clusterMarker = mMarkers.get(i);
            LatLng center = clusterMarker.getmCenter();
            double d = DistanceUtil.getDistance(center, point);
            // Strict less-than keeps the earlier cluster on a tie, and only the single nearest
            // cluster is tested below.
            if (d < distance) {
                distance = d;
                clusterContain = clusterMarker;
            }
        }

        // Example: a cluster first placed at pixel (500,500) has the box 440..560 by 440..560; an
        // item at pixel (530,520) joins it. The box is never moved, even when averaging moves the
        // center.
        if (clusterContain != null && markerInCluster(point, clusterContain.getmBound())) {// 说明在
            clusterContain.AddMarker(item, isAverageCenter);
        } else { //如果在聚合内没找到添加到聚合中，如果没找到就生成一个cluster
            addItem(item, point);
        }
    }

    /**
     * 先增加聚合再添加item,创建cluster
     * 添加标识
     */
    private void addItem(SearchJobResultToMapItem item, LatLng Geo) {
        ClusterMarker clusterMarker = new ClusterMarker(param);
        clusterMarker.AddMarker(item, isAverageCenter);

        // The box is built around the item that creates the cluster, using the current projection.
        clusterMarker.setmBound(getExterdBounds(Geo));

        mMarkers.add(clusterMarker);
    }


    /**
     * 根据一个中心点和聚合的距离计算聚合边界
     */
    private MyBounds getExterdBounds(LatLng point) {
        MyBounds bound = new MyBounds();
        // After release the bound is returned with center and corners left null.
        if(mapJobSearchEngine.isRelease){
            return bound;
        }
        bound.center = point;

        // Two separate Points are needed because each is shifted the other way; screen y grows
        // downward, so subtracting from y moves the point north.
        Point pixelNE = projection.toScreenLocation(point);
        Point pixelSW = projection.toScreenLocation(point);
        pixelNE.x += mGridSize;
        pixelNE.y -= mGridSize;
        pixelSW.x -= mGridSize;
        pixelSW.y += mGridSize;
        LatLng newNE = projection.fromScreenLocation(pixelNE);
        LatLng newSW = projection.fromScreenLocation(pixelSW);

        bound.northEast = newNE;
        bound.southWest = newSW;
        return bound;

    }

    private boolean markerInCluster(LatLng markerGeo, MyBounds bound) {
        // Strict comparisons leave a point lying exactly on an edge outside the cluster.
        if(markerGeo.latitude > bound.southWest.latitude && markerGeo.latitude < bound.northEast.latitude
                && markerGeo.longitude > bound.southWest.longitude && markerGeo.longitude < bound.northEast.longitude){
            return true;
        }
        return false;
    }


}
