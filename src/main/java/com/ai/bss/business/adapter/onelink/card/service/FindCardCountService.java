/*
 * Fetches all of a customer's cards from OneLink in one call and tallies them into four status
 * buckets, returned as string counts keyed by bucket name.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A customer's cards counted by status: normalnum (00), testnum (01), sleepnum (02), othernum.
 */
@Service
public class FindCardCountService {
    @Autowired
    private PlatformClient platformClient;

    public ResponseResult<Map<String, String>> callMock(Long customerId) {
        Map<String, Object> answer = platformClient.oneLink("/cards", "customerId", String.valueOf(customerId));
        if (!PlatformClient.isOk(answer)) {
            return ResponseResult.error(PlatformClient.str(answer, "message"));
        }
        // Slots 0 to 2 hold statuses 00, 01 and 02; slot 3 takes everything else, a null status
        // included.
        long[] counts = new long[4];
        for (Map<String, Object> card : PlatformClient.rows(answer)) {
            String status = PlatformClient.str(card, "status");
            // For example, statuses 00, 00, 02, 05 give counts 2, 0, 1, 1.
            counts["00".equals(status) ? 0 : "01".equals(status) ? 1 : "02".equals(status) ? 2 : 3]++;
        }
        Map<String, String> result = new HashMap<>();
        // The counts go out as strings; FindEbossDemoService parses them back with Long.valueOf.
        result.put("normalnum", String.valueOf(counts[0]));
        result.put("testnum", String.valueOf(counts[1]));
        result.put("sleepnum", String.valueOf(counts[2]));
        result.put("othernum", String.valueOf(counts[3]));
        return ResponseResult.sucess(result);
    }
}
