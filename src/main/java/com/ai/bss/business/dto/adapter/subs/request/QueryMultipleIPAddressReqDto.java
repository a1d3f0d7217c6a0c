/*
 * Carries a list of customer ids and a card number.
 */
package com.ai.bss.business.dto.adapter.subs.request;

import java.util.List;

import lombok.Data;

@Data
public class QueryMultipleIPAddressReqDto {
    private List<Long> customerIdList;
    private String cardNo;
}
