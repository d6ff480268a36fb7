/*
 * Link status indication that can cross process boundaries as a Parcelable. It holds service type,
 * status and service id under a header with OPCODE_UNSOL_LINK_STATUS_IND.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信道状态上报消息
 */
public class LinkStatusInd extends BaseWNUStruct implements Parcelable{
	public int servType;	// 业务类型
	public int status;		// 状态
	public int servId;		// ptt业务id
	public LinkStatusInd(){
		super(OPCODE_UNSOL_LINK_STATUS_IND);
	}
	public LinkStatusInd(int servType, int status, int servId) {
		this();
		this.servType = servType;
		this.status = status;
		this.servId = servId;
	}

	public LinkStatusInd(Parcel source){
		// The header is not part of the parcel; it is rebuilt here with the fixed opcode, so
		// frameNum, timeSlotNum and msgLength come back as 0.
		super(OPCODE_UNSOL_LINK_STATUS_IND);
		servType = source.readInt();
		status = source.readInt();
		servId = source.readInt();
	}
	
	@Override
	public String toString() {
		return new StringBuilder("msgHeader=")
		.append(msgHeader.toString())
		.append(",servType=")
				.append(servType)
				.append(",status=")
		.append(status)
				.append(",servId=")
		.append(servId).toString();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
			// Written in the order servType, status, servId, which the Parcel constructor reads
			// back in the same order.
			dest.writeInt(servType);
			dest.writeInt(status);
			dest.writeInt(servId);
	}
	
	public static final Parcelable.Creator<LinkStatusInd> CREATOR = new Creator<LinkStatusInd>(){

		public LinkStatusInd[] newArray(int size) {
			return new LinkStatusInd[size];
		}

		public LinkStatusInd createFromParcel(Parcel source) {
			return new LinkStatusInd(source);
		}
		
		
	};

}
