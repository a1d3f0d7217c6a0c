package com.ai.bss.business.adapter.onelink.subscriber.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.subs.request.QuerySingleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.response.QuerySingleIPAddressRespDto;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's IP address from OneLink; an empty dto when the card is unknown or not named.
 */
@Service
public class QuerySingleIPAddressService {
    @Autowired
    private PlatformClient platformClient;

    public QuerySingleIPAddressRespDto findSingleIPAddressByCardNo(String iccid, String msisdn, String imsi) {
        return toDto(platformClient.card(iccid, msisdn, imsi));
    }

    /**
     * The card that the request's cardNo (iccid, msisdn or imsi) names.
     */
    public QuerySingleIPAddressRespDto findSingleIPAddress(QuerySingleIPAddressReqDto requestDto) {
        // A null request is passed on as a null card number. An invalid number gives an empty map
        // without any platform call.
        return toDto(platformClient.card(requestDto == null ? null : requestDto.getCardNo()));
    }

    private QuerySingleIPAddressRespDto toDto(Map<String, Object> card) {
        QuerySingleIPAddressRespDto dto = new QuerySingleIPAddressRespDto();
        dto.setIp(PlatformClient.str(card, "ip"));
        return dto;
    }
}
