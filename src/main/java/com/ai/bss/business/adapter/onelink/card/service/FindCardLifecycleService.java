/*
 * Reads one subscriber's card from OneLink, takes its status code, and looks up that code's
 * display text among the subscriber-status characteristic values.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.response.QuerySubscriberStatusRespDto;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.subscriber.constant.SubscriberConstant;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A card's life-cycle status from OneLink, with its display text.
 */
@Service
public class FindCardLifecycleService {
    @Autowired
    private PlatformClient platformClient;
    @Autowired
    private CharacteristicSpecValueService characteristicSpecValueService;

    /**
     * A ResponseResult holding a QuerySubscriberStatusRespDto, or null when the platform doesn't
     * know the card.
     */
    public ResponseResult callOneLink(Subscriber subscriber) {
        Map<String, Object> card = platformClient.card(subscriber);
        // card gives an empty map, never null, for an unknown card or a failed answer, hence the
        // isEmpty test.
        if (card.isEmpty()) {
            return null;
        }
        // The identifiers come from the subscriber rather than the platform row.
        QuerySubscriberStatusRespDto dto = PlatformClient.withCard(new QuerySubscriberStatusRespDto(), subscriber);
        dto.setStatusCode(PlatformClient.str(card, "status"));
        // The lookup reads the code just stored on the dto, so these two lines must stay in this
        // order; a null code is passed through as is.
        dto.setStatusText(characteristicSpecValueService.findBusinessSpecValueDisplayValue(SubscriberConstant.SUBSCRIBER_STATUS_ID, dto.getStatusCode()));
        return ResponseResult.sucess(dto);
    }
}
