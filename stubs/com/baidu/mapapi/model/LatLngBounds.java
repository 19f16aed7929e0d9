// Stand-in for the Baidu map SDK value type com.baidu.mapapi.model.LatLngBounds: a rectangle of the
// map. The app only keeps one on its cluster markers, so the stand-in carries nothing.
package com.baidu.mapapi.model;

public class LatLngBounds {
}
