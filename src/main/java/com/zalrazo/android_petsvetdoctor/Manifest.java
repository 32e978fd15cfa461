/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.zalrazo.android_petsvetdoctor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.beautysalongames.pool_party_drama.permission.C2D_MESSAGE";
  }
}
