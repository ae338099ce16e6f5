package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds WifiInfo through its (Parcel, byte) constructor; newArray returns an array of nulls of
 * the requested size.
 */
final class WifiInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new WifiInfo(paramParcel, (byte) 0);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new WifiInfo[paramInt];
  }
}
