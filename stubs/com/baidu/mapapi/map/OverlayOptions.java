// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions: describes an overlay before it is added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
