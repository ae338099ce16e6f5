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

  CellIDInfo(Parcel paramParcel, byte paramByte)
  {
    this.cellId = paramParcel.readInt();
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
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.cellId);
  }
}
