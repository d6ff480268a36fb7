/*
 * Group information configuration response. The two-argument constructor stores the result and
 * puts the group id in groupIp, leaving reserved null, which toString does not print.
 */
package com.dt.adhoc.service.struct;

/**
 * 	组信息配置响应
 *	消息id：0x0012
 */
public class GroupInfoCfgRsp extends BaseWNUStruct {
	public int result;// 结果
	public String groupIp;// 组id
	public int[] reserved;
	public GroupInfoCfgRsp(){
		super(OPCODE_GROUP_INFO_CFG_RSP);
	}
	public GroupInfoCfgRsp(String groupId, int res) {
		this();
		result = res;
		groupIp = groupId;
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("msgHeader=").append(msgHeader).append(", groupId=")
				.append(groupIp).append(",result=").append(result);
		return buffer.toString();
	}
}
