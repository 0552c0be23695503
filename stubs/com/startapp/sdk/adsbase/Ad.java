// Stand-in for the StartApp SDK (not served here): an ad.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
