/*
 * One card's customer and identifiers with GPRS status code and name, RAT code and name, and an IP
 * string.
 */
package com.ai.bss.business.dto.adapter.subs.response;

import lombok.Data;

@Data
public class QueryGprsOpenStatusRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String gprsStatus;
    private String gprsStatusName;
    private String rat;
    private String ratName;
    private String ip;
}
