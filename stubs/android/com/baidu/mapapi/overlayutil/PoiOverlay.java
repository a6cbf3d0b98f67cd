// Stand-in for the Baidu map SDK (a renderer): the code only declares a field of this type and never
// makes one, so the stand-in is an empty class.
package com.baidu.mapapi.overlayutil;

public class PoiOverlay {
}
