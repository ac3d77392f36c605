/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh instance,
 * so a parceled AudioItem comes back as a new empty object.
 */
package com.mivorio.dev648448.app730600;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem((byte)0);
        }

        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    }
;


    private AudioItem()
    {

    }

    /**
     * The byte argument is ignored; this constructor only lets CREATOR reach the private one.
     */
    AudioItem(byte b)
    {
        this();
    }

}
