/*
 * Carries one message (an integer id, a text description and an arbitrary payload) and flattens it
 * to and from an Android Parcel so it can reach listeners in other processes. writeToParcel writes
 * the fields as id, description, payload, and readFromParcel reads them back in that same order.
 */
package com.dt.adhoc.platform;

import android.os.Parcel;
import android.os.Parcelable;

public class AMessage implements Parcelable {
	protected int msgid = -1;
	protected String description = null;
	protected Object obj = null;

	public int getMsgid() {
		return msgid;
	}

	public String getDescription() {
		return description;
	}

	public Object getObj() {
		return obj;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("msgid=").append(msgid).append(",description=").append(description).append(",obj=").append(obj).toString();
	}

	public AMessage(int msgid, String des, Object obj) {
		this.msgid = msgid;
		this.description = des;
		this.obj = obj;
	}
	
	public AMessage(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads must follow exactly the order used by writeToParcel. The payload is restored with the
	 * runtime class's loader, so it must be a type that Parcel.writeValue supports.
	 */
	private final void readFromParcel(Parcel source) {
		msgid = source.readInt();
		description = source.readString();
		obj = source.readValue(getClass().getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(msgid);
		dest.writeString(description);
		dest.writeValue(obj);
	}

	/**
	 * The Parcelable contract needs this static field for unmarshalling. It hands each Parcel to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<AMessage> CREATOR = new Parcelable.Creator<AMessage>() {
		@Override
		public AMessage createFromParcel(Parcel source) {
			return new AMessage(source);
		}

		@Override
		public AMessage[] newArray(int size) {
			return new AMessage[size];
		}
	};
}
