/*
 * A customer id and name with the id of its parent customer.
 */
package com.ai.bss.customer.model;

import lombok.Data;

@Data
public class Customer {
    private Long customerId;
    private String customerName;
    private Long parentCustomerId;
}
