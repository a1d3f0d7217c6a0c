/*
 * Pairs a bill month with an amount, both kept as strings.
 */
package com.ai.bss.business.dto.adapter.card;

import lombok.Data;

@Data
public class BillDto {
    private String billMonth;
    private String amount;
}
