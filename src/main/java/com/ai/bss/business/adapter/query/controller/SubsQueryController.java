/*
 * Exposes POST endpoints under /cmp that read JSON bodies, delegate to SubsQueryService and wrap
 * each result in a ResponseResult. The paged query endpoints take a RequestParams envelope, build
 * a PageInfo from its paging fields through getPageInfo, and pass that PageInfo together with the
 * inner business params to a service find method. The total reported to the client is read back
 * from that same PageInfo after the call. The export endpoints take the bare request DTO plus the
 * servlet response for the service to write the file into. Every endpoint catches any Exception,
 * logs it and returns an error result instead of letting it propagate.
 */
package com.ai.bss.business.adapter.query.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.constant.AdapterConstant;
import com.ai.bss.business.adapter.query.service.SubsQueryService;
import com.ai.bss.business.dto.adapter.subs.request.QueryGprsOpenStatusReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryMultipleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryOnAndOffRealSingleReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QuerySingleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryGprsOpenStatusRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryMultipleIPAddressRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryOnAndOffRealSingleRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/cmp")
public class SubsQueryController {
    private static final Logger log = LoggerFactory.getLogger(SubsQueryController.class);

    /**
     * Field-injected by Spring, so this bean cannot be built by hand without setting the service.
     */
    @Autowired
    private SubsQueryService subsQueryService;

    @ResponseBody
    @RequestMapping(value = "/queryOnAndOffRealSingle", method = RequestMethod.POST)
    public ResponseResult queryOnAndOffRealSingle(@RequestBody RequestParams<QueryOnAndOffRealSingleReqDto> param) {
        try {
            // Paging is checked before the service is called, so a bad page request never reaches
            // the service; its BaseException lands in the catch below.
            PageInfo pageInfo = this.getPageInfo(param);
            List<QueryOnAndOffRealSingleRespDto> response = this.subsQueryService.findOnAndOffRealSingle(param.getBusinessParams(), pageInfo);
            // The total comes from pageInfo after the service call, so it reflects whatever the
            // service recorded on the object it was given.
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        }
        catch (Exception ex) {
            log.error("queryOnAndOffRealSingle error: ", ex);
            // The exception message becomes the client-visible error text; no error code is passed
            // from here.
            return ResponseResult.error(ex.getMessage());
        }
    }

    @ResponseBody
    @RequestMapping(value = "/exportOnAndOffRealSingle", method = RequestMethod.POST)
    public ResponseResult downloadOnAndOffRealSingle(@RequestBody final QueryOnAndOffRealSingleReqDto queryOnAndOffRealSingleReqDto, final HttpServletResponse response) {
        try {
            // The service writes the export straight into the servlet response rather than
            // returning data.
            this.subsQueryService.downloadOnAndOffRealSingle(queryOnAndOffRealSingleReqDto,response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        }
        catch (Exception ex) {
            log.error("downloadImportFailedData error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    @ResponseBody
    @RequestMapping(value = "/queryGprsOpenStatus", method = RequestMethod.POST)
    public ResponseResult queryGprsOpenStatus(@RequestBody RequestParams<QueryGprsOpenStatusReqDto> param) {
        try {
            PageInfo pageInfo = this.getPageInfo(param);
            List<QueryGprsOpenStatusRespDto> response = this.subsQueryService.findGprsOpenStatus(param.getBusinessParams(), pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        }
        catch (Exception ex) {
            log.error("queryGprsOpenStatus error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    @ResponseBody
    @RequestMapping(value = "/exportGprsOpenStatus", method = RequestMethod.POST)
    public ResponseResult downloadGprsOpenStatus(@RequestBody final QueryGprsOpenStatusReqDto queryGprsOpenStatusReqDto, final HttpServletResponse response) {
        try {
            this.subsQueryService.downloadGprsOpenStatus(queryGprsOpenStatusReqDto,response);
            // the file alone answers, once written
            return response.isCommitted() ? null : ResponseResult.sucess();
        }
        catch (Exception ex) {
            log.error("downloadImportFailedData error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    @ResponseBody
    @RequestMapping(value = "/querySingleIPAddress", method = RequestMethod.POST)
    public ResponseResult querySingleIPAddress(@RequestBody QuerySingleIPAddressReqDto param) {
        try {
            return ResponseResult.sucess(this.subsQueryService.findSingleIPAddress(param));
        }
        catch (Exception ex) {
            log.error("querySingleIPAddress error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    @ResponseBody
    @RequestMapping(value = "/queryMultipleIPAddress", method = RequestMethod.POST)
    public ResponseResult queryMultipleIPAddress(@RequestBody RequestParams<QueryMultipleIPAddressReqDto> param) {
        try {
            PageInfo pageInfo = this.getPageInfo(param);
            List<QueryMultipleIPAddressRespDto> response = this.subsQueryService.findMultipleIPAddress(param.getBusinessParams(), pageInfo);
            return ResponseResult.sucess(pageInfo.getTotalNumber(), response);
        }
        catch (Exception ex) {
            log.error("queryMultipleIPAddress error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
    }

    // The request's page number is 1-based; PageInfo expects a 0-based index.
    private PageInfo getPageInfo(final RequestParams param) throws BaseException {
        // A request sent without paging fields is rejected as invalid business params before its
        // values are checked.
        if (!param.withPage()) {
            throw new BaseException("1", AdapterConstant.INVALID_BUSSINESS_PARAMS);
        }
        // Both values must be strictly positive: page 3 with size 20 becomes PageInfo(2, 20),
        // while page 0 or size 0 falls through to the throw below.
        if (param.getPageNumber() > 0 && param.getPageSize() > 0) {
            return new PageInfo(param.getPageNumber() - 1, param.getPageSize());
        }
        // Error code "1" is shared with the missing-paging case; only the message constant tells
        // the two apart.
        throw new BaseException("1", AdapterConstant.INVALID_PAGE_PARAMS);
    }
}
