/*
 * Only declares two private fields, a route search and an integer distance.
 */
package com.garteto.app.modules.help.biz;

import com.baidu.mapapi.search.route.RoutePlanSearch;

public class DrivingRouteUtil {

  //路线查询
  private RoutePlanSearch routePlanSearch;
  //距离
  private int distance;
}
