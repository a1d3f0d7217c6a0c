/*
 * Per-customer totals of balance and cost, kept as BigDecimal.
 */
package com.ai.bss.business.dto.adapter.card.response;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class QueryCardBalanceCountRespDto {
    private Long customerId;
    private BigDecimal totalBalance;
    private BigDecimal totalCost;
}
