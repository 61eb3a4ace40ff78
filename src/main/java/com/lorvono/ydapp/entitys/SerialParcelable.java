package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An entity that parcels itself whole as a Serializable; its CREATOR is a {@link SerialCreator}.
 */
public interface SerialParcelable extends Parcelable, Serializable {

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        // Writes the class name and the Java-serialized object. SerialCreator reads it back with
        // readSerializable.
        dest.writeSerializable(this);
    }

    @Override
    default int describeContents() {
        // 0 because nothing written here carries a file descriptor.
        return 0;
    }
}
