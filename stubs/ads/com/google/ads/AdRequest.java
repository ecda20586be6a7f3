/*
 * Stand-in for the old ad SDK's AdRequest: an ad request that carries nothing here.
 */
package com.google.ads;

public class AdRequest {
}
