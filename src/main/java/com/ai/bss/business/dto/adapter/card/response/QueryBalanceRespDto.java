/*
 * One card's customer id and name, ICCID, IMSI and MSISDN, with cost and balance as strings.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryBalanceRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private String cost;
    private String balance;
}
