/*
 * Service contract behind SubsQueryController. The three paged finds receive a PageInfo from which
 * the controller reads the total afterwards. The two downloads write into the HttpServletResponse
 * and declare no checked exception. findSingleIPAddress is unpaged and returns one object.
 */
package com.ai.bss.business.adapter.query.service;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.adapter.subs.request.QueryGprsOpenStatusReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryMultipleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryOnAndOffRealSingleReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QuerySingleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryGprsOpenStatusRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryMultipleIPAddressRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryOnAndOffRealSingleRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QuerySingleIPAddressRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface SubsQueryService {

    List<QueryOnAndOffRealSingleRespDto> findOnAndOffRealSingle(QueryOnAndOffRealSingleReqDto queryOnAndOffRealSingleReqDto, PageInfo pageInfo) throws BaseException;

    /**
     * No BaseException is declared, so implementations can only fail with unchecked exceptions,
     * which the controller still catches and turns into an error result.
     */
    void downloadOnAndOffRealSingle(QueryOnAndOffRealSingleReqDto queryOnAndOffRealSingleReqDto, HttpServletResponse response);

    List<QueryGprsOpenStatusRespDto> findGprsOpenStatus(QueryGprsOpenStatusReqDto queryGprsOpenStatusReqDto, PageInfo pageInfo) throws BaseException;

    void downloadGprsOpenStatus(QueryGprsOpenStatusReqDto queryGprsOpenStatusReqDto, HttpServletResponse response);

    /**
     * The only method here returning a single object rather than a list.
     */
    QuerySingleIPAddressRespDto findSingleIPAddress(QuerySingleIPAddressReqDto querySingleIPAddressReqDto) throws BaseException;

    List<QueryMultipleIPAddressRespDto> findMultipleIPAddress(QueryMultipleIPAddressReqDto queryMultipleIPAddressReqDto, PageInfo pageInfo) throws BaseException;
}
