package com.hp.message.interfaces;

import com.hp.message.enums.MqMsgResultType;

import java.util.List;

/**
* @description: 提供给最终客户调用的下发接口类
*/
public interface ISdkSendMsgService {

    /**
     * @description: 下发数据到设备，结果只回调一次：平台成功响应 onSuccess(消息ID, 设备序列号)；
     * 平台失败响应 onError(结果, 设备序列号)，发布失败时为 {@link MqMsgResultType#MSG_SEND_EXCEPTION}；
     * 超时未响应 onTimeout(设备序列号)
     *
     * @param equiSno ： 设备序列号
     * @param hpBinModelByteList : 序列化后的数据
     * @param callBack : 结果回调
     */
    void sendEquiDataMsg(String equiSno, List<Byte> hpBinModelByteList, ISdkMsgCallBack<String, String> callBack);

}
