/*
 * Parcelable frequency-hopping info: a point count, a burst flag and the frequency points,
 * parcelled as those two ints followed by one int per point.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public  class FhFreqInfo implements Parcelable{
	public int freqPointNum = 0; //频点数量
	public int fhBurstFlag = 0;
	public Integer[] fhFreqPoint = null;
	public FhFreqInfo(int hopNum,int burstFlag,Integer[] freqs){
		freqPointNum = hopNum;
		fhBurstFlag = burstFlag;
		fhFreqPoint = freqs;
	}
	public FhFreqInfo(){}
	
	public FhFreqInfo(Parcel source){
		freqPointNum = source.readInt();
		fhBurstFlag = source.readInt();
		// The reader trusts freqPointNum for the number of points, so the written array must have
		// exactly that length for the parcel to read back in step.
		fhFreqPoint = new Integer[freqPointNum];
		for(int i = 0; i < freqPointNum; i++){
			fhFreqPoint[i] = source.readInt();
		}
	}
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(freqPointNum);
		dest.writeInt(fhBurstFlag);
		// fhFreqPoint must be non-null and hold no null element, since each Integer is unboxed for
		// writeInt.
		for(int i = 0; i < fhFreqPoint.length; i++){
			dest.writeInt(fhFreqPoint[i]);
		}
	}
	
	public static final Creator<FhFreqInfo> CREATOR = new Creator<FhFreqInfo>() {

		public FhFreqInfo[] newArray(int size) {
			return new FhFreqInfo[size];
		}

		public FhFreqInfo createFromParcel(Parcel source) {
			return new FhFreqInfo(source);
		}

	};
	
	@Override
	public String toString() {
		return new StringBuilder("FhFreqInfo [freqPointNum=").append(freqPointNum)
				.append(", fhBurstFlag=").append(fhBurstFlag)
				.append(", fhFreqPoint=")
				.append(Arrays.toString(fhFreqPoint))
				.append("]").toString();
	}
}
