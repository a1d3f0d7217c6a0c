/*
 * One card's customer and identifiers, with total and used amounts as strings for GPRS, SMS and
 * calls, each beside a Double rate.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryBusinessUsageRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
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
