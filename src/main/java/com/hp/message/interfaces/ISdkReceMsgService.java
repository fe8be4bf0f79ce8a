package com.hp.message.interfaces;

import com.hp.message.enums.EquiLogoutType;

import java.util.List;

/**
* @description: 提供给最终客户实现的接口类
*/
public interface ISdkReceMsgService {

    /**
     * @description:  设备登录接收数据（返回true 才算业务成功）
     *
     * @param equiSno ： 设备序列号
     * @return : boolean
     */
    boolean receEquiLoginMsg(String equiSno);


    /**
     * @description:  设备退出接收数据（返回true 才算业务成功）
     *
     * @param logoutType : 退出原因
     * @param equiSno ： 设备序列号
     * @return : boolean
     */
    boolean receEquiLogoutMsg(String equiSno, EquiLogoutType logoutType);


    /**
     * @description: 设备上传数据业务（返回true 才算业务成功）
     *
     * @param equiSno :设备序列号
     * @param hpBinModelByteList : 序列化后的数据
     * @return : boolean  业务成功否
     */
    boolean receEquiUploadDataMsg(String equiSno, List<Byte> hpBinModelByteList);

}
