/*
 * Link deletion response holding service type, result and service id. The three-argument
 * constructor runs the no-argument one first, so the header gets OPCODE_LINK_DEL_RSP before the
 * fields are set.
 */
package com.dt.adhoc.service.struct;

/**
 * 信道联接删除响应
 *	消息id：0x000A
 */
public class LinkDelRsp extends BaseWNUStruct {
	public int servType;// 业务类型
	public int result;// 结果
	public int servId;// ptt业务id
	public LinkDelRsp(){
		super(OPCODE_LINK_DEL_RSP);
	}
	public LinkDelRsp(int serviceType, int res, int serviceId) {
		this();
		servType = serviceType;
		result = res;
		servId = serviceId;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("msgHeader=").append(msgHeader)
		.append(", servType=")
		.append(servType).append(",result=").append(result)
				.append(", servId=").append(servId);
		return buffer.toString();
	}

}
