/*
 * Holds a product id and name plus a profInfos string.
 */
package com.ai.bss.business.dto.adapter.card.response;

import lombok.Data;

@Data
public class ProduceRespDto {
    private String prodId;
    private String prodName;
    private String profInfos;
}
