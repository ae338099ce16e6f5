/*
 * Rebuilds WifiInfo objects from a Parcel through the package constructor, which reads the ssid,
 * and makes WifiInfo arrays for parceling.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    return new WifiInfo(in, (byte) 0);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new WifiInfo[size];
  }
}
