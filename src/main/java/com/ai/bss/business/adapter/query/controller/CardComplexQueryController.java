/*
 * Exposes two paged POST queries for combined card information, one served by
 * findCardAllInfoByOnelink and one by findCardAllInfoByCmp, and a POST export that writes the same
 * data as a download. Each query turns the 1-based page number into a zero-based PageInfo and
 * hands it to CardComplexQueryService. It then reads the total back from that same PageInfo and
 * returns it with the list. Any exception is logged and turned into an error ResponseResult
 * instead of propagating.
 */
package com.ai.bss.business.adapter.query.controller;

import com.ai.bss.business.adapter.query.service.CardComplexQueryService;
import com.ai.bss.business.dto.adapter.card.request.QueryCardComplexReqDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardComplexRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cmp")
public class CardComplexQueryController {
	
	private static final Logger log = LoggerFactory.getLogger(CardComplexQueryController.class);
	
	@Autowired
	private CardComplexQueryService cardComplexQueryService;
	
	/**
	 * query card all info
	 * @param requestParams
	 * @return
	 */
	@RequestMapping(value = "/queryCardByOnelink",method = RequestMethod.POST)
	public ResponseResult queryCardByOnelink(@RequestBody RequestParams<QueryCardComplexReqDto> requestParams){
		
		try {
			// Clients number pages from 1 and PageInfo from 0, so page 3 with size 20 becomes
			// PageInfo(2, 20).
			PageInfo pageInfo = new PageInfo(requestParams.getPageNumber()-1,requestParams.getPageSize());
			List<QueryCardComplexRespDto>  list = cardComplexQueryService.findCardAllInfoByOnelink(requestParams.getBusinessParams(),pageInfo);
			// The total is read only after the service call, since pageInfo is handed to the
			// service and the count comes back through it.
			return ResponseResult.sucess(pageInfo.getTotalNumber(), list);
		} catch (Exception ex) {
			log.error("queryCardByOnelink error: ",ex);
			// Catching Exception covers runtime failures too, so the caller always gets a
			// ResponseResult carrying the exception's message.
			return ResponseResult.error(ex.getMessage());
		}
		
	}

	/**
	 * query card all info
	 * @param requestParams
	 * @return
	 */
	@RequestMapping(value = "/queryCardByCmp",method = RequestMethod.POST)
	public ResponseResult queryCardByCmp(@RequestBody RequestParams<QueryCardComplexReqDto> requestParams){
		
		try {
			// Same 1-based to zero-based conversion as queryCardByOnelink; only the service method
			// differs.
			PageInfo pageInfo = new PageInfo(requestParams.getPageNumber()-1,requestParams.getPageSize());
			List<QueryCardComplexRespDto>  list = cardComplexQueryService.findCardAllInfoByCmp(requestParams.getBusinessParams(),pageInfo);
			return ResponseResult.sucess(pageInfo.getTotalNumber(), list);
		} catch (Exception ex) {
			log.error("queryCardByCmp error: ",ex);
			return ResponseResult.error(ex.getMessage());
		}
		
	}
	
	/**
	 * export all card info
	 */
	@RequestMapping(value = "/exportCardAllInfo",method = RequestMethod.POST)
	public ResponseResult exportCardAllInfo(@RequestBody QueryCardComplexReqDto queryCardComplexReqDto,HttpServletResponse response) {
		try {
			// The service writes the export straight into the servlet response; whether that
			// response was committed decides the return value below.
			cardComplexQueryService.downloadCardAllInfo(queryCardComplexReqDto,response);
		} catch (Exception ex) {
			log.error("exportCardAllInfo error: ",ex);
			return ResponseResult.error(ex.getMessage());
		}

		// the file alone answers, once written
		return response.isCommitted() ? null : ResponseResult.sucess();
	}
}
