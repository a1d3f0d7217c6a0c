/*
 * Declares card information queries, with two paged find variants (Onelink and Cmp) that share one
 * request and one response type, and an export that writes into the servlet response.
 */
package com.ai.bss.business.adapter.query.service;

import com.ai.bss.business.dto.adapter.card.request.QueryCardComplexReqDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardComplexRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface CardComplexQueryService {

    List<QueryCardComplexRespDto> findCardAllInfoByOnelink(QueryCardComplexReqDto reqDto, PageInfo pageInfo);

    List<QueryCardComplexRespDto> findCardAllInfoByCmp(QueryCardComplexReqDto reqDto, PageInfo pageInfo);

    void downloadCardAllInfo(QueryCardComplexReqDto reqDto, HttpServletResponse response);
}
