/*
 * Stand-in for Facebook Audience Network's Ad: the ad service is not reachable here.
 */
package com.facebook.ads;

public interface Ad {
}
