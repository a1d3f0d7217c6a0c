/*
 * Holds a product id and name with two Date fields, prodInstefftime and prodInstexptime.
 */
package com.ai.bss.business.dto.adapter.card;

import java.util.Date;

import lombok.Data;

@Data
public class ProduceDto {
    private String prodId;
    private String prodName;
    private Date prodInstefftime;
    private Date prodInstexptime;
}
