/* Stand-in for the Google Play services class of this name: Play services is a host program on the device and is not here. */
package com.google.android.gms.common;

public class ConnectionResult {
}
