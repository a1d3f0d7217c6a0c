/*
 * Carries one customer id and a Boolean childrenFlag, which may be null.
 */
package com.ai.bss.business.dto.adapter.card.request;

import lombok.Data;

@Data
public class QueryNumberWithSubscriberStatusReqDto {
    private Long customerId;
    private Boolean childrenFlag;
}
