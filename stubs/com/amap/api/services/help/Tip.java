// Stand-in for AMap's com.amap.api.services.help.Tip (AMap's search SDK needs AMap's servers).
package com.amap.api.services.help;

/**
 * One input tip. The app reads no member of it, and without AMap's servers no tip is ever made.
 */
public class Tip {
}
