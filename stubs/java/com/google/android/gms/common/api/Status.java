package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' call result, which no registry serves: every result is a
 * success.
 */
public class Status {
}
