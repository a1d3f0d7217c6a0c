/*
 * Gives card statistics for one customer ID by passing each request to the injected
 * FindEbossDemoService and returning its response. The GPRS-usage query also attaches a list of
 * seven date strings to the response before returning it. Apart from the injected service, the
 * class keeps no state.
 */
package com.ai.bss.business.adapter.query.service.impl;

import com.ai.bss.business.adapter.onelink.card.service.FindEbossDemoService;
import com.ai.bss.business.adapter.query.service.CardDemoService;
import com.ai.bss.business.dto.adapter.card.response.QueryCardBalanceCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsStatusCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardGprsUsedCountRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardStatusCountRespDto;
import com.ai.bss.infrastructure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CardDemoServiceImpl implements CardDemoService {
	private static final Logger log = LoggerFactory.getLogger(CardDemoServiceImpl.class);
	@Autowired
        private FindEbossDemoService findEbossDemoService;


	@Override
	public QueryCardCountRespDto findCardCount(Long custId) {
		return findEbossDemoService.findCardCount(custId);
	}

	@Override
	public QueryCardStatusCountRespDto findCardStatusCount(Long custId) {

		return findEbossDemoService.findCardStatusCount(custId);
	}
	
	@Override
	public QueryCardGprsStatusCountRespDto findCardGprsStatusCount(Long custId) {
		return findEbossDemoService.findCardGprsStatusCount(custId);
	}

	@Override
	public QueryCardBalanceCountRespDto findCardBalanceCount(Long custId) {
		return findEbossDemoService.findCardBalanceCount(custId);
	}

	@Override
	public QueryCardGprsUsedCountRespDto findCardGprsUsedCount(Long custId) {
		// The date list is only built and attached when this response is non-null. For a null
		// response, the list stays empty, nothing is set, and null goes back to the caller.
		QueryCardGprsUsedCountRespDto queryCardGprsUsedCountRespDto = findEbossDemoService.findCardGprsUsedCount(custId);
		// dates of the last seven days, today first
		List<String> dateArr = new ArrayList<String>();
		// i runs from 0 to 6, so getNowTimeString gets offsets 0, -1, … -6. That adds exactly
		// seven entries, in the order the existing comment describes.
		for(int i=0;i<7;i++){
			if(null != queryCardGprsUsedCountRespDto) {
				dateArr.add(CommonUtils.getNowTimeString(-i));
			}
		}
		if(null != queryCardGprsUsedCountRespDto) {
			queryCardGprsUsedCountRespDto.setDateArr(dateArr);
		}
		return queryCardGprsUsedCountRespDto;
	}

}
