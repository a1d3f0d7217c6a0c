/*
 * Exposes POST endpoints for subscriber status, connection with subscriber status, subscriber
 * entities, GPRS and SMS usage, bills, balances, positions and service status, each delegating to
 * CardQueryService. Paged queries first validate paging through getPageInfo and pass the resulting
 * zero-based PageInfo to the service. They then report the total read back from that PageInfo
 * together with the result list. Export endpoints let the service write a file into the servlet
 * response and return a JSON result only when nothing has been committed. Failures become error
 * ResponseResults; most handlers catch only BaseException, while the position and service-status
 * ones catch any Exception.
 */
package com.ai.bss.business.adapter.query.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.constant.AdapterConstant;
import com.ai.bss.business.adapter.query.service.CardQueryService;
import com.ai.bss.business.dto.adapter.card.request.BatchQuerySubscriberStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.CustomerIdAndCardIdReqDto;
import com.ai.bss.business.dto.adapter.card.request.FindGprsAndSmsInfoReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCardPositionReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCommunicationCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryNumberWithSubscriberStatusReqDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBalanceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBusinessUsageRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardPositionRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCommunicationCardStatusRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryNumberWithSubscriberStatusRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryProduceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QuerySubscriberStatusRespDto;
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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cmp")
public class CardQueryController {
    /**
     * Used only by downloadCommunicationCardStatus; every other handler returns its error without
     * logging.
     */
    private static final Logger log = LoggerFactory.getLogger(CardQueryController.class);

    @Autowired
    private CardQueryService cardQueryService;

    /******************************************
     *查询成员状态
     *****************************************/
    @RequestMapping(value = "/querySubscriberStatus", method = RequestMethod.POST)
    public ResponseResult querySubscriberStatus(@RequestBody CustomerIdAndCardIdReqDto param) {
        // A single lookup without paging, so the request body is the DTO itself rather than a
        // RequestParams wrapper.
        try {
            QuerySubscriberStatusRespDto response = cardQueryService.findSubscriberStatus(param);
            // The single status DTO is returned without a total, unlike the paged endpoints, which
            // also pass pageInfo.getTotalNumber().
            return ResponseResult.sucess(response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /**
     * Paged counterpart of querySubscriberStatus: the batch DTO arrives inside RequestParams
     * together with the page number and size.
     */
    @RequestMapping(value = "/batchQuerySubscriberStatus", method = RequestMethod.POST)
    public ResponseResult batchQuerySubscriberStatus(@RequestBody RequestParams<BatchQuerySubscriberStatusReqDto> param) {
        try {
            // Validation comes first, so a request without valid paging fails before the business
            // params are read or the service is called.
            PageInfo pageInfo = getPageInfo(param);
            BatchQuerySubscriberStatusReqDto
                    reqDto = param.getBusinessParams();
            List<QuerySubscriberStatusRespDto> response = cardQueryService.batchFindSubscriberStatus(reqDto, pageInfo);
            // The total is read after the service call because the count is carried back on the
            // same pageInfo object.
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @RequestMapping(value = "/exportSubscriberStatus", method = RequestMethod.POST)
    public ResponseResult exportSubscriberStatus(@RequestBody BatchQuerySubscriberStatusReqDto param, HttpServletResponse response) {
        try {
            // The service writes the export into response before the commit check below decides
            // whether a JSON result follows.
            cardQueryService.downloadSubscriberStatus(param, response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }


    /******************************************
     *查询连接与成员状态
     *****************************************/
    @RequestMapping(value = "/queryNumberWithSubscriberStatus", method = RequestMethod.POST)
    public ResponseResult queryNumberWithSubscriberStatus(@RequestBody RequestParams<QueryNumberWithSubscriberStatusReqDto> param) {
        try {
            PageInfo pageInfo = getPageInfo(param);
            QueryNumberWithSubscriberStatusReqDto reqDto = param.getBusinessParams();
            List<QueryNumberWithSubscriberStatusRespDto> response = cardQueryService.findNumberWithSubscriberStatus(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /******************************************
     *查询成员实体
     *****************************************/
    @RequestMapping(value = "/queryProduce", method = RequestMethod.POST)
    public ResponseResult queryProduce(@RequestBody RequestParams<CustomerIdAndCardIdReqDto> param) {
        try {
            PageInfo pageInfo = getPageInfo(param);
            CustomerIdAndCardIdReqDto reqDto = param.getBusinessParams();
            List<QueryProduceRespDto> response = cardQueryService.findProduce(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @RequestMapping(value = "/exportProduce", method = RequestMethod.POST)
    public ResponseResult exportProduce(@RequestBody CustomerIdAndCardIdReqDto param, HttpServletResponse response) {
        try {
            // Export endpoints take the DTO directly, not a RequestParams wrapper, so no paging is
            // applied or validated.
            cardQueryService.downloadProduce(param, response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /******************************************
     *查询业务使用情况：gprs使用情况及短信使用情况
     *****************************************/
    @RequestMapping(value = "/queryGprsAndSmsInfo", method = RequestMethod.POST)
    public ResponseResult queryUsedGprsAndSmsInfo(@RequestBody RequestParams<FindGprsAndSmsInfoReqDto> param) {
        // Clients call the path /queryGprsAndSmsInfo; the Java method name differs from it.
        try {
            PageInfo pageInfo = getPageInfo(param);
            FindGprsAndSmsInfoReqDto reqDto = param.getBusinessParams();
            List<QueryBusinessUsageRespDto> response = cardQueryService.findGprsAndSmsInfo(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @RequestMapping(value = "/exportGprsAndSmsInfo", method = RequestMethod.POST)
    public ResponseResult exportGprsAndSmsInfo(@RequestBody FindGprsAndSmsInfoReqDto param, HttpServletResponse response) {
        try {
            cardQueryService.downloadGprsAndSmsInfo(param, response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /******************************************
     *查询账单明细
     *****************************************/
    @RequestMapping(value = "/queryBill", method = RequestMethod.POST)
    public ResponseResult queryBill(@RequestBody RequestParams<CustomerIdAndCardIdReqDto> param) {
        try {
            PageInfo pageInfo = getPageInfo(param);
            CustomerIdAndCardIdReqDto reqDto = param.getBusinessParams();
            // findBill returns an untyped List, so the element type is whatever the service
            // supplies; queryBill has no matching export endpoint.
            List response = cardQueryService.findBill(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /******************************************
     *查询余额
     *****************************************/
    @RequestMapping(value = "/queryBalance", method = RequestMethod.POST)
    public ResponseResult queryBalance(@RequestBody RequestParams<CustomerIdAndCardIdReqDto> param) {
        try {
            PageInfo pageInfo = getPageInfo(param);
            CustomerIdAndCardIdReqDto reqDto = param.getBusinessParams();
            List<QueryBalanceRespDto> response = cardQueryService.findBalance(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @RequestMapping(value = "/exportBalance", method = RequestMethod.POST)
    public ResponseResult exportBalance(@RequestBody CustomerIdAndCardIdReqDto param, HttpServletResponse response) {
        try {
            cardQueryService.downloadBalance(param, response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    /******************************************
     *查询位置
     *****************************************/
    @RequestMapping(value = "/queryCardPosition", method = RequestMethod.POST)
    public ResponseResult queryCardPosition(@RequestBody RequestParams<QueryCardPositionReqDto> reqDto) {
        try {
            // The wrapper here is named reqDto but is the RequestParams; the business DTO is
            // unwrapped inline on the next line.
            PageInfo pageInfo = getPageInfo(reqDto);
            List<QueryCardPositionRespDto> list = cardQueryService.findCardPosition(reqDto.getBusinessParams(), pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), list);
        } catch (Exception ex) {
            // Catching Exception also covers the BaseException from getPageInfo and any runtime
            // failure from the service.
            return ResponseResult.error(ex.getMessage());
        }

    }

    @RequestMapping(value = "/exportCardPosition", method = RequestMethod.POST)
    public ResponseResult exportCardPosition(@RequestBody QueryCardPositionReqDto param, HttpServletResponse response) {
        try {
            // If the service throws, the error result is returned and the commit check below is
            // skipped.
            cardQueryService.downloadCardPosition(param, response);
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
        // the file alone answers, once written
        return response.isCommitted() ? null : ResponseResult.sucess();
    }

    /******************************************
     *查询成员服务状态
     *****************************************/
    @ResponseBody
    @RequestMapping(value = "/queryCommunicationCardStatus", method = RequestMethod.POST)
    public ResponseResult queryCommunicationCardStatus(@RequestBody RequestParams<QueryCommunicationCardStatusReqDto> param) {
        try {
            PageInfo pageInfo = getPageInfo(param);
            QueryCommunicationCardStatusReqDto reqDto = param.getBusinessParams();
            List<QueryCommunicationCardStatusRespDto> response = cardQueryService.findCommunicationCardStatus(reqDto, pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        } catch (Exception ex) {
            return ResponseResult.error(ex.getMessage());
        }
    }

    @RequestMapping(value = "/exportCommunicationCardStatus", method = RequestMethod.POST)
    public ResponseResult downloadCommunicationCardStatus(@RequestBody QueryCommunicationCardStatusReqDto queryCommunicationCardStatusReqDto, HttpServletResponse response) {
        try {
            cardQueryService.downloadCommunicationCardStatus(queryCommunicationCardStatusReqDto, response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        } catch (Exception ex) {
            // This is the only logging in this class, so the full stack trace is recorded before
            // the message is returned.
            log.error("downloadImportFailedData error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    /**
     * Validates and converts the paging fields of any RequestParams; the raw type lets every paged
     * handler share it whatever its business DTO. A thrown BaseException is caught by the caller
     * and returned as an error result.
     */
    private PageInfo getPageInfo(RequestParams param) throws BaseException {
        // Missing paging data is reported as a business-parameter error with code "1"; a page
        // number or size of zero or less is reported as a paging error.
        if (!param.withPage()) {
            throw new BaseException("1", AdapterConstant.INVALID_BUSSINESS_PARAMS);
        } else if (param.getPageNumber() <= 0 || param.getPageSize() <= 0) {
            throw new BaseException("1", AdapterConstant.INVALID_PAGE_PARAMS);
        } else {
            // Clients count pages from 1 and PageInfo from 0, so page 1 with size 10 becomes
            // PageInfo(0, 10) and page 3 becomes PageInfo(2, 10).
            return new PageInfo(param.getPageNumber() - 1, param.getPageSize());
        }
    }
}
