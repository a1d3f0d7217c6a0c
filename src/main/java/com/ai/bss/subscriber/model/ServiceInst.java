package com.ai.bss.subscriber.model;

import lombok.Data;

/**
 * A service of a subscriber: 1001 call, 1002 GPRS, 1003 SMS, 1004 APN; status "1" open, "0" closed.
 */
@Data
public class ServiceInst {
    /**
     * serviceSpecId is what the serviceSpecId filter of SubscriberService matches against.
     */
    private Long serviceInstId;
    private Long subscriberId;
    private Long serviceSpecId;
    private String serviceStatus;
}
