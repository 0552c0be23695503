// Stand-in for Google Mobile Ads (not served here): an ad that did not load (here always: no fill).
package com.google.android.gms.ads;

public class LoadAdError {
}
