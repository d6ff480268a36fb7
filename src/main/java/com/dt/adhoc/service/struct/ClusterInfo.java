/*
 * Parcelable record of one cluster: its id, sn, member ids, live counter and the gateways to
 * neighbouring clusters. The parcel holds the five ints clusterId, sn, memNum, gateNum and
 * liveCounter, then memNum member ids, then gateNum pairs of gateway id and neighbour cluster id.
 * So memNum 2 with gateNum 1 takes nine ints.
 */
package com.dt.adhoc.service.struct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class ClusterInfo implements Parcelable{
	
	public int clusterId;
	public int sn;
	public int memNum;
	public int[] clusterMemID;
	public int gateNum;
	public int liveCounter;//节点的存活计数器
	public ArrayList<GatewayInfo> gatewayInfos = new ArrayList<GatewayInfo>();
	
	public static class GatewayInfo{
		public int gateWayId = 0;
		public int neighbourClusterID = 0;
		public GatewayInfo(int gid,int ncid){
			gateWayId = gid;
			neighbourClusterID = ncid;
		}
	}
	public ClusterInfo(){
	}
	public ClusterInfo(Parcel source) {
		clusterId = source.readInt();
		sn = source.readInt();
		memNum = source.readInt();
		gateNum = source.readInt();
		liveCounter = source.readInt();
		// The counts come before the lists so the reader can size the array; a negative memNum
		// makes this allocation throw NegativeArraySizeException.
		clusterMemID = new int[memNum];
		for (int i = 0; i < memNum; i++) {
			clusterMemID[i] = source.readInt();
		}
		for(int i = 0;i < gateNum;i++){
			int gid = source.readInt();
			int cid = source.readInt();
			GatewayInfo info = new GatewayInfo(gid,cid);
			gatewayInfos.add(info);
		}
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(clusterId);
		dest.writeInt(sn);
		dest.writeInt(memNum);
		dest.writeInt(gateNum);
		dest.writeInt(liveCounter);
		// Writing goes by the counts, not by clusterMemID.length or gatewayInfos.size(), so both
		// must hold at least memNum and gateNum entries before this is called.
		for (int i = 0; i < memNum; i++) {
			dest.writeInt(clusterMemID[i]);
		}
		for(int i = 0;i < gateNum;i++){
			GatewayInfo gateinfo = gatewayInfos.get(i);
			dest.writeInt(gateinfo.gateWayId);
			dest.writeInt(gateinfo.neighbourClusterID);
		}
		}
	public static final Parcelable.Creator<ClusterInfo> CREATOR = new Creator<ClusterInfo>(){

		public ClusterInfo createFromParcel(Parcel source) {
			return new ClusterInfo(source);
		}
		public ClusterInfo[] newArray(int size) {
			return new ClusterInfo[size];
		}
		
	};
	@Override
	public String toString() {
		return new StringBuilder("ClusterInfo [clusterId=")
		.append(clusterId).append(", sn=").append(sn)
				.append(", memNum=")
		.append(memNum)
				.append(", gateNum=")
		.append(gateNum)
				.append(", liveCounter=")
		.append(liveCounter)
				.append(", clusterMemID=")
		.append(Arrays.toString(clusterMemID))
				.append(", gatewayInfos=").append(gatewayInfos)
				.append("]").toString();
	}

}
