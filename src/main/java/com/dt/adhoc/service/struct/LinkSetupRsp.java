/*
 * Link setup response whose header carries OPCODE_LINK_SETUP_RSP. It has only the no-argument
 * constructor, so servType, result and servId stay 0 until assigned.
 */
package com.dt.adhoc.service.struct;

/**
 * 	信道联接建立响应
 *	消息id：0x0006
 */
public class LinkSetupRsp extends BaseWNUStruct {
	public int servType;// 业务类型
	public int result;// 结果
	public int servId;// ptt业务id
	public LinkSetupRsp(){
		super(OPCODE_LINK_SETUP_RSP);
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("msgHeader=").append(msgHeader).append(", servType=")
				.append(servType).append(",result=").append(result)
				.append(", servId=").append(servId);
		return buffer.toString();
	}
}
