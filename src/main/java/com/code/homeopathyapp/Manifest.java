/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant string.
 */
package com.code.homeopathyapp;

public final class Manifest
{
  public Manifest()
  {
  }

  public static final class permission
  {

    public static final String C2D_MESSAGE = "com.code.homeopathyapp.permission.C2D_MESSAGE";

    public permission()
    {
    }
  }

}
