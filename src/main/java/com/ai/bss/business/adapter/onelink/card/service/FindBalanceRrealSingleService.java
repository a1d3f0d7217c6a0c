/*
 * Walks a subscriber iterator, fetching each card from OneLink one call at a time, and produces
 * one balance dto per subscriber, in iterator order, carrying the subscriber's own identifiers.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.response.QueryBalanceRespDto;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Balance and cost per card, from OneLink; left null for a card the platform doesn't know.
 */
@Service
public class FindBalanceRrealSingleService {
    @Autowired
    private PlatformClient platformClient;

    public List<QueryBalanceRespDto> callOneLink(Iterator<Subscriber> subscribers) {
        List<QueryBalanceRespDto> list = new ArrayList<>();
        // The iterator is consumed as it goes; an empty one gives an empty list.
        while (subscribers.hasNext()) {
            Subscriber subscriber = subscribers.next();
            Map<String, Object> card = platformClient.card(subscriber);
            // The identity fields come from the subscriber, not the platform row, so a row is
            // still added for an unknown card.
            QueryBalanceRespDto dto = PlatformClient.withCard(new QueryBalanceRespDto(), subscriber);
            dto.setBalance(PlatformClient.str(card, "balance"));
            dto.setCost(PlatformClient.str(card, "cost"));
            list.add(dto);
        }
        return list;
    }
}
