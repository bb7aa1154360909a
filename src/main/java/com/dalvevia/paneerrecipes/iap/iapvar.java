/*
 * A static flag read by every screen. It starts false each time the class loads.
 */
package com.dalvevia.paneerrecipes.iap;

/** Whether "remove ads" has been bought. */
public class iapvar {
    public static boolean ads_v1;
}
