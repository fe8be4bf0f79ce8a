/*
 * Checks that the lookups on MqMsgType, MqMsgResultType and EquiLogoutType return the matching
 * constant for a known id, tag or code, and throw EnumException for one that matches nothing.
 */
package com.hp.message.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.message.exception.EnumException;

import org.junit.jupiter.api.Test;

class EnumLookupTest {

    @Test
    void lookupsFindTheirConstantAndRefuseUnknownOnes() throws EnumException {
        assertEquals(MqMsgType.EMQX_SDK_PUSH_DATA_RESP, MqMsgType.getRocketMsgTypeById(61));
        assertEquals(MqMsgType.EMQX_SDK_UPLOAD_DATA_REQ, MqMsgType.getRocketMsgTypeByTag("emqx_upload_data_req"));
        assertEquals(MqMsgResultType.EQUI_OFFLINE, MqMsgResultType.getMsgResultTypeByCode(12));
        assertEquals(EquiLogoutType.HEARTBEAT_TIMEOUT, EquiLogoutType.getLogoutTypeByCode(2));

        // The value 7 probes both MqMsgType ids and MqMsgResultType codes, so these assertions
        // fail if either enum later gains a constant with that number.
        assertThrows(EnumException.class, () -> MqMsgType.getRocketMsgTypeById(7));
        assertThrows(EnumException.class, () -> MqMsgType.getRocketMsgTypeByTag("no_such_tag"));
        assertThrows(EnumException.class, () -> MqMsgResultType.getMsgResultTypeByCode(7));
        assertThrows(EnumException.class, () -> EquiLogoutType.getLogoutTypeByCode(99));
    }
}
