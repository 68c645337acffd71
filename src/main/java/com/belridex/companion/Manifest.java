/*
 * Exposes one permission name as a string constant, nested under a permission class.
 */
package com.belridex.companion;

public final class Manifest { 
  public static final class permission { 
    public static final String C2D_MESSAGE = "pt.belmeria.iad.meoremote.permission.C2D_MESSAGE";
  }
}
