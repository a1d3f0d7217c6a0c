package com.ai.bss.business.adapter.query.service;

import com.ai.bss.business.dto.adapter.card.response.QueryCardBalanceCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsStatusCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsUsedCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardStatusCountRespDto;

/**
 * Each count is scoped to one customer id, and every method returns one aggregate result, not a
 * list.
 */
public interface CardDemoService
{
    QueryCardCountRespDto findCardCount(Long custId);

    QueryCardStatusCountRespDto findCardStatusCount(Long custId);

    QueryCardGprsStatusCountRespDto findCardGprsStatusCount(Long custId);

    QueryCardBalanceCountRespDto findCardBalanceCount(Long custId);

    QueryCardGprsUsedCountRespDto findCardGprsUsedCount(Long custId);
}
