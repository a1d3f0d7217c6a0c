/*
 * Carries a customer id list, a card number and a query date string.
 */
package com.ai.bss.business.dto.adapter.card.request;

import java.util.List;

import lombok.Data;

@Data
public class FindGprsAndSmsInfoReqDto {
    private List<Long> customerIdList;
    private String cardNo;
    private String queryDate;
}
