/*
 * Wraps a status string and a list of ProduceDto entries.
 */
package com.ai.bss.business.dto.adapter.card;

import java.util.List;

import lombok.Data;

@Data
public class QueryProduceByOneLinkRespDto {
    private String status;
    private List<ProduceDto> prodinfos;
}
