// Stand-in for Crashlytics, which is not served here: a kit that Fabric.with starts. No reports are sent.
package com.crashlytics.android;

/**
 * Empty here, unlike Crashlytics, which has log and logException.
 */
public class Crashlytics {
}
