/*
 * Fetches one card from OneLink by iccid, msisdn or imsi and copies its lat and lon fields, as
 * text, into a position dto.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.response.QueryCardPositionRespDto;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's position from OneLink; an empty dto when the platform doesn't know the card.
 */
@Service
public class QueryCardPositionService {
    @Autowired
    private PlatformClient platformClient;

    public QueryCardPositionRespDto findCardPostionByCardNo(String iccid, String msisdn, String imsi) {
        Map<String, Object> card = platformClient.card(iccid, msisdn, imsi);
        QueryCardPositionRespDto dto = new QueryCardPositionRespDto();
        // str gives null for a missing key, so a card row without coordinates leaves them null as
        // well.
        dto.setLat(PlatformClient.str(card, "lat"));
        dto.setLon(PlatformClient.str(card, "lon"));
        return dto;
    }
}
