package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.QuerySmsByOneLinkRespDto;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SMS quota and use of this month per card, from OneLink; msisdns joined with "_".
 */
@Service
public class BatchFindMonthSmsInfoService {
    @Autowired
    private PlatformClient platformClient;

    public ResponseResult<List<QuerySmsByOneLinkRespDto>> callOneLink(String msisdns) {
        // A null date is not sent to OneLink, which is how the month's use is asked for.
        return query(msisdns, null);
    }

    /**
     * The month's use when queryDate is null, else that day's (yyyy-MM-dd).
     */
    ResponseResult<List<QuerySmsByOneLinkRespDto>> query(String msisdns, String queryDate) {
        // The total, in-package use and use beyond it stay null unless the row's status is "0", so
        // the dto may carry only msisdn and status.
        return platformClient.usage(msisdns, queryDate, "sms", values -> {
            QuerySmsByOneLinkRespDto dto = new QuerySmsByOneLinkRespDto();
            dto.setMsisdn(values[0]);
            dto.setStatus(values[1]);
            dto.setSmsTotal(values[2]);
            dto.setInSmsFlow(values[3]);
            dto.setExceedSmsFlow(values[4]);
            return dto;
        });
    }
}
