/*
 * Serves the per-day GPRS query by handing the date to the monthly GPRS service, which makes the
 * platform call and maps the rows.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.dto.adapter.card.QueryGprsByOneLinkRespDto;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * GPRS use per card on one day (queryDate yyyy-MM-dd).
 */
@Service
public class BatchFindRealtimeGprsInfoByDayService {
    @Autowired
    private BatchFindRealtimeGprsInfoService batchFindRealtimeGprsInfoService;

    public ResponseResult<List<QueryGprsByOneLinkRespDto>> callOneLink(String msisdns, String queryDate) {
        // query is package-private, so this call depends on both services staying in the same
        // package.
        return batchFindRealtimeGprsInfoService.query(msisdns, queryDate);
    }
}
