package com.ai.bss.business.adapter.onelink.subscriber.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.subs.response.QueryOnAndOffRealSingleRespDto;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Whether a card's terminal is switched on ("1") or off, from OneLink; an empty dto when the
 * platform doesn't know the card.
 */
@Service
public class QueryOnAndOffRealSingleService {
    @Autowired
    private PlatformClient platformClient;

    public QueryOnAndOffRealSingleRespDto findOnAndOffRealSingleByCardNo(String iccid, String msisdn, String imsi) {
        Map<String, Object> card = platformClient.card(iccid, msisdn, imsi);
        QueryOnAndOffRealSingleRespDto dto = new QueryOnAndOffRealSingleRespDto();
        if (!card.isEmpty()) {
            dto.setStatusCode(PlatformClient.str(card, "onOff"));
            // Only "1" reads as switched on; any other value, null included, reads as off.
            dto.setStatusName("1".equals(dto.getStatusCode()) ? "开机" : "关机");
        }
        return dto;
    }
}
