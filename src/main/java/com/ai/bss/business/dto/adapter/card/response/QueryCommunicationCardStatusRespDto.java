/*
 * One card's customer and identifiers with string fields cmnet and cmwap, the four issign flags
 * for APN, call, GPRS and SMS, and displayApn and displayService.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryCommunicationCardStatusRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String cmnet;
    private String cmwap;
    private String issignApn;
    private String issignCall;
    private String issignGprs;
    private String issignSms;
    private String displayApn;
    private String displayService;
}
