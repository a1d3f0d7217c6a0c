/*
 * Serves the per-day SMS query by passing the date on to the monthly SMS service, which owns the
 * platform call and the row mapping.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.dto.adapter.card.QuerySmsByOneLinkRespDto;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * SMS use per card on one day (queryDate yyyy-MM-dd).
 */
@Service
public class BatchFindMonthSmsInfoByDayService {
    @Autowired
    private BatchFindMonthSmsInfoService batchFindMonthSmsInfoService;

    public ResponseResult<List<QuerySmsByOneLinkRespDto>> callOneLink(String msisdns, String queryDate) {
        // query is package-private, so this delegation works only while both services share a
        // package.
        return batchFindMonthSmsInfoService.query(msisdns, queryDate);
    }
}
