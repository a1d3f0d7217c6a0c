/*
 * Looks up one subscriber's card on CT-BOSS by its iccid, msisdn and imsi, and returns the status
 * of the first matching row in a response dto.
 */
package com.ai.bss.business.adapter.ctboss.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.BatchQuerySubscriberStatusByCtbossRespDto;
import com.ai.bss.subscriber.model.Subscriber;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's status from CT-BOSS.
 */
@Service
public class BatchFindCardStatusService {
    @Autowired
    private PlatformClient platformClient;

    /**
     * The status is null when the platform doesn't know the card.
     */
    public BatchQuerySubscriberStatusByCtbossRespDto callMockByOne(Subscriber subscriber) {
        BatchQuerySubscriberStatusByCtbossRespDto dto = new BatchQuerySubscriberStatusByCtbossRespDto();
        // first gives an empty map for a failed or empty answer, so str yields null there instead
        // of throwing.
        dto.setStatus(PlatformClient.str(PlatformClient.first(platformClient.ctboss("/card", PlatformClient.ids(subscriber))), "status"));
        return dto;
    }
}
