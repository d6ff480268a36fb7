/*
 * One routing table entry: destination id, hop count to it and next hop id, parcelled as three
 * ints.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteItem implements Parcelable {
	public int dstId;// 目标id,
	public int skipNum;// 到目标跳数
	public int nextSkip;// 下一跳id
	public RouteItem(int dst,int skip,int next){
		dstId = dst;
		skipNum = skip;
		nextSkip = next;
	}
	/**
	 * Reads the ints in the order writeToParcel writes them, dstId, skipNum, nextSkip; changing
	 * one order without the other swaps the fields silently.
	 */
	public RouteItem(Parcel source) {
		dstId = source.readInt();
		skipNum = source.readInt();
		nextSkip = source.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dstId);
		dest.writeInt(skipNum);
		dest.writeInt(nextSkip);
	}

	public static final Parcelable.Creator<RouteItem> CREATOR = new Creator<RouteItem>() {

		public RouteItem[] newArray(int size) {
			return new RouteItem[size];
		}

		public RouteItem createFromParcel(Parcel source) {
			return new RouteItem(source);
		}

	};

	@Override
	public String toString() {
		return new StringBuilder("RouteItem [dstId=").append(dstId).append(", skipNum=")
				.append(skipNum).append(", nextSkip=").append(nextSkip)
				.append("]").toString();
	}
	
}
