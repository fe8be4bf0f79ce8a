package com.hp.message.service;

import com.hp.message.interfaces.ISdkSendMsgService;

/**
 * @desc 默认下发服务
 */
public class SdkSendMsgService implements ISdkSendMsgService {

}
