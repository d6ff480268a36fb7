/*
 * Base of the WNU message structs: each subclass passes its opcode to this constructor, which
 * gives every instance its own MsgHeader carrying that opcode.
 */
package com.dt.adhoc.service.struct;

public class BaseWNUStruct {
	
	/**
	 * Subclasses take their header opcode from these constants, whose values differ from the
	 * MSGID_ ids in ATCallbackClientMsg.
	 */
	public static final int OPCODE_GROUP_INFO_CFG_REQ = 0x11; //组信息配置请求
	public static final int OPCODE_GROUP_INFO_CFG_RSP = 0x12; //组信息配置回复

	public static final int OPCODE_LINK_SETUP_REQ = 0x05;	//信道建立请求
	public static final int OPCODE_LINK_SETUP_RSP = 0x06;	//信道建立回复
	public static final int OPCODE_LINK_STATUS_CNF = 0x08;	//信道状态确认
	public static final int OPCODE_LINK_DEL_REQ = 0x09;		//信道联接删除请求
	public static final int OPCODE_LINK_DEL_RSP = 0x0A;		//信道联接删除回复

	public static final int OPCODE_PTT_PUSH_ON_REQ = 0x0B;	//PTT业务请求
	public static final int OPCODE_PTT_PUSH_ON_RSP = 0x0C;	//PTT业务回复
	public static final int OPCODE_PTT_RELEASE_REQ = 0x0D;	//PTT业务释放
	public static final int OPCODE_UNSOL_PTT_STATUS_IND = 0x0F; //组PTT状态指示
	public static final int OPCODE_UNSOL_LINK_STATUS_IND = 0x07; //信道联接状态指示
	
	
	public MsgHeader msgHeader;
	
	public BaseWNUStruct(int opCode){
		msgHeader = new MsgHeader(opCode);
	}

}
