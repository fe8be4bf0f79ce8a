package com.hp.message.interfaces;

/**
* @description: 提供给最终客户调用的下发接口类
*/
public interface ISdkSendMsgService {

}
