/*
 * Holds one public integer constant, _all, fixed at zero.
 */
package com.galdefen.recite;

public class BR {
  public static final int _all = 0;
}
