/*
 * Stand-in for the unavailable com.smarteist:autoimageslider library, written for this app from
 * its callers. Only the values the app uses.
 */
package com.smarteist.autoimageslider;

/**
 * Page transition animations. The stand-in slider uses the plain slide and only stores the value.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
