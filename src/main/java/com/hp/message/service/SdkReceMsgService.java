/*
 * Default receiver that logs each device login, logout and upload and always returns true, so
 * EmqxReceMsgHandler answers every upload with SUCCESS.
 */
package com.hp.message.service;

import com.hp.message.enums.EquiLogoutType;
import com.hp.message.interfaces.ISdkReceMsgService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 默认接收服务：应用未定义自己的 ISdkReceMsgService 时，只记录收到的消息
 */
public class SdkReceMsgService implements ISdkReceMsgService {

    private static final Logger log = LoggerFactory.getLogger(SdkReceMsgService.class);

    @Override
    public boolean receEquiLoginMsg(String equiSno) {
        log.info("equi {} login", equiSno);
        return true;
    }

    @Override
    public boolean receEquiLogoutMsg(String equiSno, EquiLogoutType logoutType) {
        log.info("equi {} logout {}", equiSno, logoutType);
        return true;
    }

    @Override
    public boolean receEquiUploadDataMsg(String equiSno, List<Byte> hpBinModelByteList) {
        // Logs the whole byte list through its toString, for example [1, 2, -3], and still returns
        // true, so an upload is never refused here.
        log.info("equi {} upload {}", equiSno, hpBinModelByteList);
        return true;
    }
}
