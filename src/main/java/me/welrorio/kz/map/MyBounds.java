/*
 * Plain holder for a cluster's center and its north-east and south-west corners; toString prints
 * all three.
 */
package me.welrorio.kz.map;

import com.baidu.mapapi.model.LatLng;

public class MyBounds {
    public LatLng center;
    public LatLng northEast;
    public LatLng southWest;

    public String toString(){
        return "center:["+center.latitude+","+center.longitude+"],ne:["+ northEast.latitude+","+ northEast.longitude+"],sw:["+southWest.latitude+","+southWest.longitude+"]";
    }
}
