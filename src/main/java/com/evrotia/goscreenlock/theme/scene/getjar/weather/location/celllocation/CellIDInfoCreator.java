/*
 * Rebuilds CellIDInfo objects from a Parcel through its package-private constructor and makes
 * CellIDInfo arrays for Android parceling.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class CellIDInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    return new CellIDInfo(in, (byte) 0);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new CellIDInfo[size];
  }
}
