/*
 * Gathers into one record a card's customer and identifiers, status code and text, on-off and GPRS
 * status, RAT, IP address and coordinates, the same cmnet, cmwap, issign and display fields as
 * QueryCommunicationCardStatusRespDto, GPRS and SMS flow figures, cost, balance, products, and
 * per-service totals, used amounts and Double rates. gprsTotal and totalGprs are separate fields,
 * as are smsTotal and totalSms.
 */
package com.ai.bss.business.dto.adapter.card.response;

import java.util.List;

import lombok.Data;

@Data
public class QueryCardComplexRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String statusCode;
    private String statusText;
    private String onOffStatusCode;
    private String onOffStatusName;
    private String gprsStatus;
    private String gprsStatusName;
    private String rat;
    private String ratName;
    private String ipAddress;
    private String lat;
    private String lon;
    private String cmnet;
    private String cmwap;
    private String issignApn;
    private String issignCall;
    private String issignGprs;
    private String issignSms;
    private String displayApn;
    private String displayService;
    private String gprsTotal;
    private String inGprsFlow;
    private String exceedGprsFlow;
    private String smsTotal;
    private String inSmsFlow;
    private String exceedSmsFlow;
    private String cost;
    private String balance;
    private List<ProduceRespDto> prodinfos;
    private String totalGprs;
    private String usedGprs;
    private Double rateGprs;
    private String totalSms;
    private String usedSms;
    private Double rateSms;
    private String totalCall;
    private String usedCall;
    private Double rateCall;
}
