package com.ai.bss.business.adapter.onelink.subscriber.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.subs.response.QueryMultipleIPAddressRespDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The IP address of each card of a list, one card a call, from OneLink.
 */
@Service
public class QueryMultipleIPAddressService {
    @Autowired
    private PlatformClient platformClient;

    /**
     * An empty dto when the platform doesn't know the card.
     */
    public QueryMultipleIPAddressRespDto findMultipleIPAddressByCardNo(String iccid, String msisdn, String imsi) {
        QueryMultipleIPAddressRespDto dto = new QueryMultipleIPAddressRespDto();
        // This makes one platform call per card. An unknown card leaves ip null.
        dto.setIp(PlatformClient.str(platformClient.card(iccid, msisdn, imsi), "ip"));
        return dto;
    }
}
