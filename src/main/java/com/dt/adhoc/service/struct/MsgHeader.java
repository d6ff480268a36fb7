/*
 * Header of each WNU struct: only opcode is set by the constructor and shown by toString, and the
 * other fields start at 0.
 */
package com.dt.adhoc.service.struct;

public class MsgHeader {
	public int opcode;//命令
	public int frameNum;//帧号
	public int timeSlotNum;//时隙号
	public int msgLength;//消息体长度
	public MsgHeader(int opcode){
		this.opcode = opcode;
	}
	@Override
	public String toString() {
		return new StringBuilder().append("opcode=").append(opcode).toString();
	}
}
