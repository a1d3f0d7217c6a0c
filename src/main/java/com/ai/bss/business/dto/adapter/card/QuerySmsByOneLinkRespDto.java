/*
 * Holds one MSISDN's status and three SMS amounts, all as plain strings.
 */
package com.ai.bss.business.dto.adapter.card;

import lombok.Data;

@Data
public class QuerySmsByOneLinkRespDto {
    private String msisdn;
    private String status;
    private String smsTotal;
    private String inSmsFlow;
    private String exceedSmsFlow;
}
