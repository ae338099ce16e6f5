package com.evrotia.goscreenlock.theme.scene.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a single ssid string; only that field is written to or read from the
 * parcel.
 */
public class WifiInfo
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new WifiInfoCreator();
  String ssid;

  // Used by the creator; the byte only tells it apart from the private constructor.
  WifiInfo(Parcel in, byte unused)
  {
    this(in);
  }

  public WifiInfo()
  {
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  private WifiInfo(Parcel in)
  {
    // Must read fields in the same order writeToParcel writes them.
    this.ssid = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.ssid);
  }
}
