/*
 * Rebuilds an entity from a Parcel by reading one serialized object back, and builds typed arrays
 * through the supplied array constructor, such as MindImageEntity[]::new. It pairs with
 * SerialParcelable's writeToParcel, which writes the object with writeSerializable.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.function.IntFunction;

/**
 * Parcelable.Creator of an entity that parcels itself whole as a Serializable
 * ({@code dest.writeSerializable(this)}).
 */
public final class SerialCreator<T extends Serializable> implements Parcelable.Creator<T> {
    /**
     * Generic arrays cannot be created directly for T, so the caller passes the array constructor
     * and newArray delegates to it.
     */
    private final IntFunction<T[]> arrays;

    public SerialCreator(IntFunction<T[]> arrays) {
        this.arrays = arrays;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        // The cast is unchecked because of erasure; if the Parcel holds a different Serializable
        // type, the ClassCastException appears where the result is assigned, not here.
        return (T) in.readSerializable();
    }

    @Override
    public T[] newArray(int size) {
        return arrays.apply(size);
    }
}
