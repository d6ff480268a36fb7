/*
 * Group information configuration request whose header carries OPCODE_GROUP_INFO_CFG_REQ; its
 * fields are filled one by one after construction.
 */
package com.dt.adhoc.service.struct;

import java.util.Arrays;

/**
 * 组信息配置请求
 *	消息id：0x0011
 */
public class GroupInfoCfgReq extends BaseWNUStruct {
	/**
	 * memberNum is kept apart from memberId, and nothing here keeps it equal to the array's
	 * length.
	 */
	public int memberNum;// 组成员个数
	public int type;//组类型
	public int reserved;//保留字段
	public String groupId;
	public String[] memberId;// 组成员id列表
	public GroupInfoCfgReq(){
		super(OPCODE_GROUP_INFO_CFG_REQ);
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("msgHeader=").append(msgHeader)
		.append(",memberNum=")
		.append(memberNum)
		.append(",type=")
		.append(type)
		.append(", reserved=")
		.append(reserved)
				.append(", groupId=").append(groupId)
				.append(", memberId=")
		.append(Arrays.toString(memberId));
		return buffer.toString();
	}
	
}
