/*
 * Holds one MSISDN's status and three GPRS amounts, all as plain strings.
 */
package com.ai.bss.business.dto.adapter.card;

import lombok.Data;

@Data
public class QueryGprsByOneLinkRespDto {
    private String msisdn;
    private String status;
    private String gprsTotal;
    private String inGprsFlow;
    private String exceedGprsFlow;
}
