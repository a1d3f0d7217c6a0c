/*
 * One card's customer id and name, ICCID, IMSI and MSISDN, with a list of ProduceRespDto entries.
 */
package com.ai.bss.business.dto.adapter.card.response;

import java.util.List;

import lombok.Data;

@Data
public class QueryProduceRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private List<ProduceRespDto> produce;
}
