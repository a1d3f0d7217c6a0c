/*
 * Names one card by ICCID, IMSI or MSISDN, with an action type.
 */
package com.ai.bss.business.dto.adapter.card.request;

import lombok.Data;

@Data
public class SuspendSingleCardReqDto {
    private String iccid;
    private String imsi;
    private String msisdn;
    private String actionType;
}
