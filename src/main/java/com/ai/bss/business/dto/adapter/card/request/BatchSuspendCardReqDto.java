/*
 * Carries a customer id, one string each of ICCIDs, IMSIs and MSISDNs, and an action type.
 */
package com.ai.bss.business.dto.adapter.card.request;

import lombok.Data;

@Data
public class BatchSuspendCardReqDto {
    private Long customerId;
    private String iccids;
    private String imsis;
    private String msisdns;
    private String actionType;
}
