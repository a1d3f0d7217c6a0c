package com.ai.bss.subscriber.model;

import java.util.List;

import lombok.Data;

/**
 * A subscriber: one card, known by its access number (MSISDN), IMSI and ICCID, of one customer.
 */
@Data
public class Subscriber {
    private Long subscriberId;
    private String accessNumber;
    private String imsi;
    /**
     * Filled through the column alias lasticcid, since the row mapper would not match last_iccid
     * to lastICCID.
     */
    private String lastICCID;
    private Long customerId;
    private String customerName;
    private String lifeCycleStatus;
    private List<ServiceInst> serviceInsts;
}
