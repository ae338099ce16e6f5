/*
 * One-field Parcelable: writeToParcel writes cellId and the parcel constructor reads it back.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a cell id, the twin of WifiInfo.
 */
public class CellIDInfo
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new CellIDInfoCreator();
  int cellId;

  /**
   * The byte is never read; it only sets this constructor apart. The read order must match
   * writeToParcel.
   */
  CellIDInfo(Parcel in, byte unused)
  {
    this.cellId = in.readInt();
  }

  public CellIDInfo()
  {
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.cellId);
  }
}
