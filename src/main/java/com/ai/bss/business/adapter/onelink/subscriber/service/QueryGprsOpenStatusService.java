/*
 * Reads one card from OneLink and fills a dto with its GPRS status, radio type and IP, adding
 * display names for the status and the radio type.
 */
package com.ai.bss.business.adapter.onelink.subscriber.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.subs.response.QueryGprsOpenStatusRespDto;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's GPRS session from OneLink: online status, radio access type and IP address; an empty
 * dto when the platform doesn't know the card.
 */
@Service
public class QueryGprsOpenStatusService {
    /**
     * Map.of gives an immutable map; a code not listed here yields a null ratName.
     */
    private static final Map<String, String> RAT_NAMES = Map.of("1", "3G", "2", "2G", "6", "4G", "8", "NB-IoT");

    @Autowired
    private PlatformClient platformClient;

    public QueryGprsOpenStatusRespDto findGprsOpenStatusByCardNo(String iccid, String msisdn, String imsi) {
        Map<String, Object> card = platformClient.card(iccid, msisdn, imsi);
        QueryGprsOpenStatusRespDto dto = new QueryGprsOpenStatusRespDto();
        // The empty-map test keeps every field null for an unknown card, instead of showing it as
        // online.
        if (!card.isEmpty()) {
            dto.setGprsStatus(PlatformClient.str(card, "gprsStatus"));
            // Only "00" reads as offline; any other value, null included, reads as online.
            dto.setGprsStatusName("00".equals(dto.getGprsStatus()) ? "离线" : "在线");
            dto.setRat(PlatformClient.str(card, "rat"));
            dto.setRatName(RAT_NAMES.get(dto.getRat()));
            dto.setIp(PlatformClient.str(card, "ip"));
        }
        return dto;
    }
}
