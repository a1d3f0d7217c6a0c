/*
 * A customer id with Long online and offline counts.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryCardGprsStatusCountRespDto {
    private Long customerId;
    private Long onlineNum;
    private Long offlineNum;
}
