package com.obvovan.ptouch.mobilecablelabeltool2;

/**
 * Data-binding property ids. The app's layouts declare no variables, so only _all (every
 * property at once) exists.
 */
public class BR {
  public static final int _all = 0;
}
