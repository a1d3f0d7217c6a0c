/*
 * Asks OneLink about a card by any of three identifiers and reduces each returned row to a
 * single-entry map holding only its status.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's real-time status from OneLink, by whichever of iccid, msisdn, imsi is given.
 */
@Service
public class FindCardStatusRealSingleService {
    @Autowired
    private PlatformClient platformClient;

    /**
     * sucess([{"status": code}]), or error with the platform's message.
     */
    public ResponseResult<List<Map<String, String>>> callMock(String iccid, String msisdn, String imsi) {
        // Null or empty identifiers are dropped from the query, so any subset may be given; with
        // all three empty, the request carries no card filter.
        Map<String, Object> answer = platformClient.oneLink("/card", "iccid", iccid, "msisdn", msisdn, "imsi", imsi);
        if (!PlatformClient.isOk(answer)) {
            return ResponseResult.error(PlatformClient.str(answer, "message"));
        }
        List<Map<String, String>> list = new ArrayList<>();
        // rows holds every matching row, so more than one map can come back.
        for (Map<String, Object> card : PlatformClient.rows(answer)) {
            Map<String, String> row = new HashMap<>();
            row.put("status", PlatformClient.str(card, "status"));
            list.add(row);
        }
        return ResponseResult.sucess(list);
    }
}
