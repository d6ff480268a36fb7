/*
 * PTT request response carrying a result and the group id in groupIp; the two-argument constructor
 * sets the header opcode through the no-argument one first.
 */
package com.dt.adhoc.service.struct;

/**
 * PTT业务响应
 */
public class PttPushOnRsp extends BaseWNUStruct {
	public int result;// 结果
	public String groupIp;// 组id
	public PttPushOnRsp(){
		super(OPCODE_PTT_PUSH_ON_RSP);
	}

	public PttPushOnRsp(int res, String groupId) {
		this();
		result = res;
		groupIp = groupId;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("msgHeader=").append(msgHeader).append(",result=")
				.append(result).append(", groupIp=").append(groupIp);
		return buffer.toString();
	}
}
