/*
 * A customer id with Long counts labelled normal, test, sleep and other.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryCardStatusCountRespDto {
    private Long customerId;
    private Long normalNum;
    private Long testNum;
    private Long sleepNum;
    private Long otherNum;
}
