/*
 * Builds one bill response per subscriber: each card is fetched from OneLink, its "bills" array is
 * turned into month/amount BillDto pairs, and the subscriber's identifiers are copied on.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.BillDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBillRespDto;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Monthly bills per card, from OneLink; an empty list for a card the platform doesn't know.
 */
@Service
public class FindBillService {
    @Autowired
    private PlatformClient platformClient;

    public List<QueryBillRespDto> callOneLink(Iterator<Subscriber> subscribers) {
        List<QueryBillRespDto> list = new ArrayList<>();
        while (subscribers.hasNext()) {
            Subscriber subscriber = subscribers.next();
            // A fresh list per subscriber, so bills never carry over from one card to the next.
            List<BillDto> bills = new ArrayList<>();
            // list yields an empty list when "bills" is absent or not a JSON array, so the loop
            // simply doesn't run.
            for (Map<String, Object> row : PlatformClient.list(platformClient.card(subscriber), "bills")) {
                BillDto bill = new BillDto();
                bill.setBillMonth(PlatformClient.str(row, "billMonth"));
                // Amounts stay as the platform's text; nothing is parsed or summed here.
                bill.setAmount(PlatformClient.str(row, "amount"));
                bills.add(bill);
            }
            QueryBillRespDto dto = PlatformClient.withCard(new QueryBillRespDto(), subscriber);
            dto.setBills(bills);
            list.add(dto);
        }
        return list;
    }
}
