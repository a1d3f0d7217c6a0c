/*
 * A customer's id and name, a status code and text, and a Long number.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class QueryNumberWithSubscriberStatusRespDto {
    private Long customerId;
    private String customerName;
    private String statusCode;
    private String statusText;
    private Long number;
}
