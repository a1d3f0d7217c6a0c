/*
 * Carries a customer id, a card's ICCID, IMSI and MSISDN, and the string flags signCall, signGprs,
 * signSms and signApn.
 */
package com.ai.bss.business.dto.adapter.card.request;

import lombok.Data;

@Data
public class AlterCommunicationStatusReqDto {
    private Long customerId;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String signCall;
    private String signGprs;
    private String signSms;
    private String signApn;
}
