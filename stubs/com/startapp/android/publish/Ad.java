package com.startapp.android.publish;

/**
 * Stand-in for the StartApp SDK's ad: what its listener is told about.
 */
public class Ad {
}
