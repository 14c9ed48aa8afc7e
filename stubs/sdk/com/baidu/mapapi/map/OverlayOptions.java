// Stand-in for the Baidu map SDK: what BaiduMap.addOverlay draws (here only MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
