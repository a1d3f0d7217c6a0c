/*
 * Serves five GET endpoints, each returning one per-customer card statistic from CardDemoService:
 * card count, status counts, GPRS status counts, balance counts and GPRS usage counts. The
 * customer id comes from the URL path and is passed to the service unchanged. The service result
 * is wrapped in a success ResponseResult. Only BaseException is caught and turned into an error
 * result; any other exception leaves the handler.
 */
package com.ai.bss.business.adapter.query.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.query.service.CardDemoService;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cmp")
public class CardDemoController {
	private static final Logger log = LoggerFactory.getLogger(CardDemoController.class);

	@Autowired
	private CardDemoService cardDemoService;

	@RequestMapping(value = "/queryCardCount/custId/{custId}", method = RequestMethod.GET)
	public ResponseResult queryCardCount(@PathVariable(value = "custId") Long custId) {
		try {
			// The service result goes out unchanged as the success payload.
			return ResponseResult.sucess(cardDemoService.findCardCount(custId));
		} catch (BaseException e) {
			// All five handlers log under the same text, so the stack trace tells which one
			// failed.
			log.error("queryCardStatics exception: ", e);
			return ResponseResult.error(e.getMessage());
		}
	}

	@RequestMapping(value = "/queryCardStatusCount/custId/{custId}", method = RequestMethod.GET)
	public ResponseResult queryCardStatusCount(@PathVariable(value = "custId") Long custId) {
		try {
			return ResponseResult.sucess(cardDemoService.findCardStatusCount(custId));
		} catch (BaseException e) {
			log.error("queryCardStatics exception: ", e);
			return ResponseResult.error(e.getMessage());
		}
	}

	@RequestMapping(value = "/queryCardGrpsStatusCount/custId/{custId}", method = RequestMethod.GET)
	public ResponseResult queryCardGrpsStatusCount(@PathVariable(value = "custId") Long custId) {
		try {
			return ResponseResult.sucess(cardDemoService.findCardGprsStatusCount(custId));
		} catch (BaseException e) {
			log.error("queryCardStatics exception: ", e);
			return ResponseResult.error(e.getMessage());
		}
	}

	@RequestMapping(value = "/queryCardBalanceCount/custId/{custId}", method = RequestMethod.GET)
	public ResponseResult queryCardBalanceCount(@PathVariable(value = "custId") Long custId) {
		try {
			return ResponseResult.sucess(cardDemoService.findCardBalanceCount(custId));
		} catch (BaseException e) {
			log.error("queryCardStatics exception: ", e);
			return ResponseResult.error(e.getMessage());
		}
	}

	@RequestMapping(value = "/queryCardGrpsUsedCount/custId/{custId}", method = RequestMethod.GET)
	public ResponseResult queryCardGrpsUsedCount(@PathVariable(value = "custId") Long custId) {
		try {
			return ResponseResult.sucess(cardDemoService.findCardGprsUsedCount(custId));
		} catch (BaseException e) {
			log.error("queryCardStatics exception: ", e);
			return ResponseResult.error(e.getMessage());
		}
	}
}
