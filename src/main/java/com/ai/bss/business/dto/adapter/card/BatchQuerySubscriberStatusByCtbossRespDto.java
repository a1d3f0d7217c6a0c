/*
 * Carries one status string, with accessors generated by Lombok @Data.
 */
package com.ai.bss.business.dto.adapter.card;

import lombok.Data;

@Data
public class BatchQuerySubscriberStatusByCtbossRespDto {
    private String status;
}
