/*
 * Holds a single IP address string, with Lombok-generated accessors.
 */
package com.ai.bss.business.dto.adapter.subs.response;

import lombok.Data;

@Data
public class QuerySingleIPAddressRespDto {
    private String ip;
}
