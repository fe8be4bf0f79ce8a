/*
 * Publish callback with three outcomes: success with a result, error with a MqMsgResultType, or
 * timeout.
 */
package com.hp.message.interfaces;

import com.hp.message.enums.MqMsgResultType;

public interface ISdkMsgCallBack<T, V>
{

    //当发布成功时
    public void onSuccess(T result,V moduleno);

    //当发布失败时
    public void onError(MqMsgResultType rst,  V obj);

    //当发布超时时
    public void onTimeout(V obj);

}
