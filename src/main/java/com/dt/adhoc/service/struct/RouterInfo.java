/*
 * Parcelable routing table wrapping a list of RouteItem entries, written and read as a typed list
 * through RouteItem.CREATOR.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RouterInfo implements Parcelable {
	public ArrayList<RouteItem> routeinfs = new ArrayList<RouteItem>();

	public RouterInfo(ArrayList<RouteItem> source) {
		// Keeps the passed list itself rather than a copy, so later changes to it show up here.
		routeinfs = source;
	}

	public RouterInfo(Parcel source) {
		// Reading appends to the empty list made by the field initializer.
		source.readTypedList(routeinfs, RouteItem.CREATOR);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(routeinfs);
	}

	public static Parcelable.Creator<RouterInfo> CREATOR = new Creator<RouterInfo>() {

		public RouterInfo[] newArray(int size) {
			return new RouterInfo[size];
		}

		public RouterInfo createFromParcel(Parcel source) {
			return new RouterInfo(source);
		}

	};

	@Override
	public String toString() {
		return new StringBuilder("RouterInfo [routeinfs=")
				.append(routeinfs).append("]").toString();
	}

}
