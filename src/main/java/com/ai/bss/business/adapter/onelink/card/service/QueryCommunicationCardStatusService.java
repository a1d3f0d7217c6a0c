package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.constant.AdapterConstant;
import com.ai.bss.business.adapter.utils.AdapterUtil;
import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.request.QueryCommunicationCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCommunicationCardStatusRespDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's communication functions (cmnet, cmwap, APN, call, GPRS, SMS) from OneLink.
 */
@Service
public class QueryCommunicationCardStatusService {
    @Autowired
    private PlatformClient platformClient;

    /**
     * An empty dto when the platform doesn't know the card.
     */
    public QueryCommunicationCardStatusRespDto findCommunicationCardStatusByCardNo(String iccid, String msisdn, String imsi) {
        // Unlike the batch form, this leaves the identifiers and display text unset.
        return toDto(platformClient.card(iccid, msisdn, imsi));
    }

    /**
     * One row per request naming a valid card number (iccid, msisdn or imsi), with the card's
     * identifiers as the platform gives them (all empty for a card it doesn't know) and the display
     * text of its functions.
     */
    public List<QueryCommunicationCardStatusRespDto> findCommunicationCardStatus(Iterator<QueryCommunicationCardStatusReqDto> requests) {
        List<QueryCommunicationCardStatusRespDto> list = new ArrayList<>();
        while (requests.hasNext()) {
            String cardNo = requests.next().getCardNo();
            // Invalid card numbers are dropped, so the output can be shorter than the requests.
            if (AdapterConstant.INVALID_CARD_NO.equals(AdapterUtil.vaildateCardNo(cardNo))) {
                continue;
            }
            Map<String, Object> card = platformClient.card(cardNo);
            QueryCommunicationCardStatusRespDto dto = toDto(card);
            // The identifiers are taken from the platform row, not from the request.
            dto.setIccid(PlatformClient.str(card, "iccid"));
            dto.setMsisdn(PlatformClient.str(card, "msisdn"));
            dto.setImsi(PlatformClient.str(card, "imsi"));
            // Values and names alternate. For example, cmnet "1" and cmwap "0" give
            // "cmnet开通；cmwap暂停".
            dto.setDisplayApn(display(dto.getCmnet(), "cmnet", dto.getCmwap(), "cmwap"));
            dto.setDisplayService(display(dto.getIssignApn(), "issignApn", dto.getIssignCall(), "issignCall",
                    dto.getIssignGprs(), "issignGprs", dto.getIssignSms(), "issignSms"));
            list.add(dto);
        }
        return list;
    }

    private QueryCommunicationCardStatusRespDto toDto(Map<String, Object> card) {
        QueryCommunicationCardStatusRespDto dto = new QueryCommunicationCardStatusRespDto();
        dto.setCmnet(PlatformClient.str(card, "cmnet"));
        dto.setCmwap(PlatformClient.str(card, "cmwap"));
        dto.setIssignApn(PlatformClient.str(card, "issignApn"));
        dto.setIssignCall(PlatformClient.str(card, "issignCall"));
        dto.setIssignGprs(PlatformClient.str(card, "issignGprs"));
        dto.setIssignSms(PlatformClient.str(card, "issignSms"));
        return dto;
    }

    /**
     * The display text the card queries show: the open ones then "开通", "；" and the closed ones
     * then "暂停"; values other than "1" and "0" are left out.
     */
    private static String display(String... valuesAndNames) {
        List<String> open = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // Pairs are read two at a time, so every value must be followed by its name.
        for (int i = 0; i < valuesAndNames.length; i += 2) {
            if ("1".equals(valuesAndNames[i])) {
                open.add(valuesAndNames[i + 1]);
            } else if ("0".equals(valuesAndNames[i])) {
                closed.add(valuesAndNames[i + 1]);
            }
        }
        // Names within a group are joined with "、". For example, issignApn and issignSms open give
        // "issignApn、issignSms开通".
        String text = open.isEmpty() ? "" : String.join("、", open) + "开通";
        if (!closed.isEmpty()) {
            // The "；" appears only when both groups have names; with neither, the text is empty.
            text += (text.isEmpty() ? "" : "；") + String.join("、", closed) + "暂停";
        }
        return text;
    }
}
