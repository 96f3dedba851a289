// Stand-in for AMap's com.amap.api.services.core.AMapException (AMap's search SDK needs AMap's
// servers).
package com.amap.api.services.core;

/**
 * A failed AMap search. The stand-in's searches answer with no results and never throw it.
 */
public class AMapException extends Exception {
}
