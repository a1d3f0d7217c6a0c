/*
 * One card's customer id and name, ICCID, IMSI and MSISDN, with a status code and name.
 */
package com.ai.bss.business.dto.adapter.subs.response;

import lombok.Data;

@Data
public class QueryOnAndOffRealSingleRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String statusCode;
    private String statusName;
}
