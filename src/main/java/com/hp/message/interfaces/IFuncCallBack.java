/*
 * Callback pair: success gets a T result, while fail gets a MqMsgResultType and a V.
 */
package com.hp.message.interfaces;

import com.hp.message.enums.MqMsgResultType;

public interface IFuncCallBack<T, V>
{

    //当成功时
    public void success(T result);

    //当失败时
    public void fail(MqMsgResultType rst,V moduleno);


}
