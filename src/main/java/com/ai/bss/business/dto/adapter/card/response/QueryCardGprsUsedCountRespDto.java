/*
 * A customer id with a list of date strings and a list of Long GPRS-used values.
 */
package com.ai.bss.business.dto.adapter.card.response;

import java.util.List;

import lombok.Data;

@Data
public class QueryCardGprsUsedCountRespDto {
    private Long customerId;
    private List<String> dateArr;
    private List<Long> gprsUsedArr;
}
