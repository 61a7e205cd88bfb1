/*
 * Stand-in for the unavailable com.smarteist:autoimageslider library, written for this app from
 * its callers. Only the values the app uses.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Page indicator animations. The stand-in slider draws no indicator and only stores the value.
 */
public enum IndicatorAnimationType {
    WORM
}
