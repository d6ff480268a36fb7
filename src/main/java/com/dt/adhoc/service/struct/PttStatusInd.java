/*
 * PTT status indication parcelled as status then groupIp, under a header whose opcode is
 * OPCODE_UNSOL_PTT_STATUS_IND.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class PttStatusInd extends BaseWNUStruct implements
		Parcelable {
	public int status;// 状态
	public String groupIp;// 组id

	@Override
	public String toString() {
		return new StringBuilder("PttStatusInd [msgHeader=")
				.append(msgHeader).append(", status=").append(status)
				.append(", groupId=").append(groupIp).append("]").toString();
	}

	public PttStatusInd() {
		super(OPCODE_UNSOL_PTT_STATUS_IND);
	}

	public PttStatusInd(int status, String groupIp) {
		this();
		this.status = status;
		this.groupIp = groupIp;
	}

	public PttStatusInd(Parcel source) {
		// Only status and groupIp travel in the parcel; the header is recreated from the fixed
		// opcode, so its other fields read back as 0.
		super(OPCODE_UNSOL_PTT_STATUS_IND);
		status = source.readInt();
		groupIp = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		// writeString also accepts a null groupIp, which readString returns as null.
		dest.writeString(groupIp);
	}

	public static final Parcelable.Creator<PttStatusInd> CREATOR = new Creator<PttStatusInd>() {

		public PttStatusInd[] newArray(int size) {
			return new PttStatusInd[size];
		}

		public PttStatusInd createFromParcel(Parcel source) {
			return new PttStatusInd(source);
		}

	};
}
