/*
 * A customer id paired with a Long count of cards.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryCardCountRespDto {
    private Long customerId;
    private Long cardCount;
}
