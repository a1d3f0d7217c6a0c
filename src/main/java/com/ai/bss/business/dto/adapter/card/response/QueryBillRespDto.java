/*
 * One card's customer id and name, ICCID, IMSI and MSISDN, with a list of BillDto month-and-amount
 * entries.
 */
package com.ai.bss.business.dto.adapter.card.response;

import com.ai.bss.business.dto.adapter.card.BillDto;
import java.util.List;

import lombok.Data;

@Data
public class QueryBillRespDto {
    private Long customerId;
    private String customerName;
    private String iccid;
    private String imsi;
    private String msisdn;
    private List<BillDto> bills;
}
