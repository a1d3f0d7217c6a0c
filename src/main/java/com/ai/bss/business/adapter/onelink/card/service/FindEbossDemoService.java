/*
 * Builds each dashboard figure for a customer from OneLink card data: the card count, the status
 * breakdown via FindCardCountService, online/offline GPRS counts, summed balance and cost, and a
 * seven-day GPRS usage series. Each method fetches the customer's cards afresh, so figures taken
 * in separate calls can come from different snapshots.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.response.QueryCardBalanceCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsStatusCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsUsedCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardStatusCountRespDto;
import com.ai.bss.infrastructure.util.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The dashboard figures of one customer, computed from that customer's cards on OneLink.
 */
@Service
public class FindEbossDemoService {
    @Autowired
    private PlatformClient platformClient;
    @Autowired
    private FindCardCountService findCardCountService;

    public QueryCardCountRespDto findCardCount(Long customerId) {
        QueryCardCountRespDto dto = new QueryCardCountRespDto();
        dto.setCustomerId(customerId);
        // A failed or empty platform answer gives an empty row list, and so a count of zero.
        dto.setCardCount((long) platformClient.customerCards(customerId).size());
        return dto;
    }

    public QueryCardStatusCountRespDto findCardStatusCount(Long customerId) {
        // Reuses the status tally, whose counts arrive as strings and are parsed back to longs
        // below.
        Map<String, String> counts = findCardCountService.callMock(customerId).getResult();
        QueryCardStatusCountRespDto dto = new QueryCardStatusCountRespDto();
        dto.setCustomerId(customerId);
        // The counts stay unset when the tally yields no result map.
        if (counts != null) {
            dto.setNormalNum(Long.valueOf(counts.get("normalnum")));
            dto.setTestNum(Long.valueOf(counts.get("testnum")));
            dto.setSleepNum(Long.valueOf(counts.get("sleepnum")));
            dto.setOtherNum(Long.valueOf(counts.get("othernum")));
        }
        return dto;
    }

    /**
     * GPRS status "00" counts as offline, any other as online.
     */
    public QueryCardGprsStatusCountRespDto findCardGprsStatusCount(Long customerId) {
        long online = 0;
        long offline = 0;
        for (Map<String, Object> card : platformClient.customerCards(customerId)) {
            // A card with no gprsStatus counts as online, since only an exact "00" is offline.
            if ("00".equals(PlatformClient.str(card, "gprsStatus"))) {
                offline++;
            } else {
                online++;
            }
        }
        QueryCardGprsStatusCountRespDto dto = new QueryCardGprsStatusCountRespDto();
        dto.setCustomerId(customerId);
        dto.setOnlineNum(online);
        dto.setOfflineNum(offline);
        return dto;
    }

    public QueryCardBalanceCountRespDto findCardBalanceCount(Long customerId) {
        // BigDecimal keeps the money sums exact; with no cards, both totals are zero.
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        for (Map<String, Object> card : platformClient.customerCards(customerId)) {
            balance = balance.add(new BigDecimal(PlatformClient.str(card, "balance")));
            cost = cost.add(new BigDecimal(PlatformClient.str(card, "cost")));
        }
        QueryCardBalanceCountRespDto dto = new QueryCardBalanceCountRespDto();
        dto.setCustomerId(customerId);
        dto.setTotalBalance(balance);
        dto.setTotalCost(cost);
        return dto;
    }

    /**
     * KB used by all the customer's cards on each of the last seven days, today first.
     */
    public QueryCardGprsUsedCountRespDto findCardGprsUsedCount(Long customerId) {
        // Builds the "_"-joined list the usage endpoint takes; for example, msisdns 1 and 2 give
        // "1_2".
        StringJoiner msisdns = new StringJoiner("_");
        for (Map<String, Object> card : platformClient.customerCards(customerId)) {
            msisdns.add(PlatformClient.str(card, "msisdn"));
        }
        List<Long> used = new ArrayList<>();
        // Index 0 is today and index 6 is six days back, so the list always holds seven entries.
        for (int i = 0; i < 7; i++) {
            long total = 0;
            // With no cards the platform isn't called, and the day's total stays zero.
            if (msisdns.length() > 0) {
                // One usage call per day, seven in all, each covering the whole msisdn list.
                Map<String, Object> answer = platformClient.oneLink("/usage", "msisdns", msisdns.toString(), "date", CommonUtils.getNowTimeString(-i));
                for (Map<String, Object> row : PlatformClient.rows(answer)) {
                    // Only rows with status "0" add their gprsUsed; for example, rows (0, 300) and
                    // (1, 500) give 300 for that day.
                    total += "0".equals(PlatformClient.str(row, "status")) ? Long.parseLong(PlatformClient.str(row, "gprsUsed")) : 0;
                }
            }
            used.add(total);
        }
        QueryCardGprsUsedCountRespDto dto = new QueryCardGprsUsedCountRespDto();
        dto.setCustomerId(customerId);
        dto.setGprsUsedArr(used);
        return dto;
    }
}
