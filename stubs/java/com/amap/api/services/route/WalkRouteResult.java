// Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves and
// which needs AMap's servers: just the members the app calls.
// Only drive routes are asked for here; the class only completes the listener.
package com.amap.api.services.route;

public class WalkRouteResult {
}
