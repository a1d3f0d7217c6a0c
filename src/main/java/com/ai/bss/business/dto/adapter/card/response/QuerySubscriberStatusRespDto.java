/*
 * One card's customer id and name, ICCID, IMSI and MSISDN, with a status code and its text.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QuerySubscriberStatusRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String statusCode;
    private String statusText;
}
