/*
 * Carries a single customer id and one card number string.
 */
package com.ai.bss.business.dto.adapter.subs.request;

import lombok.Data;

@Data
public class QuerySingleIPAddressReqDto {
    private Long customerId;
    private String cardNo;
}
