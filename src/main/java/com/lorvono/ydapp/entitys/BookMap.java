/*
 * Parcelable wrapper around an insertion-ordered map from string keys to lists of
 * BookContentEntity; writeToParcel writes the whole map and the Parcel constructor reads it back
 * into the new instance's map.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookMap implements Parcelable {

	private Map<String, List<BookContentEntity>> map = new LinkedHashMap<>();

	public BookMap() {
		super();
	}

	public BookMap(Parcel in) {
		// Reads into the field's LinkedHashMap, so entries keep the order in which they were
		// written; the BookContentEntity class loader lets the list items be rebuilt.
		in.readMap(getMap(), BookContentEntity.class.getClassLoader());
	}

	public Map<String, List<BookContentEntity>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<BookContentEntity>> map) {
		this.map = map;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}

	public static final Creator<BookMap> CREATOR = new Creator<BookMap>() {
		@Override
		public BookMap createFromParcel(Parcel in) {
			return new BookMap(in);
		}

		@Override
		public BookMap[] newArray(int size) {
			return new BookMap[size];
		}
	};
}
