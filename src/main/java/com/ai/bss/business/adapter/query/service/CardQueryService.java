/*
 * Declares card-level queries, most keyed by a customer-and-card request DTO. Paged find methods
 * take a PageInfo, and several have a matching download that takes the same request type without
 * paging and writes into an HttpServletResponse. Most methods declare BaseException;
 * downloadCardPosition, downloadCommunicationCardStatus and findGprsAndSmsInfoByMonth do not, so
 * failures there can only surface as unchecked exceptions.
 */
package com.ai.bss.business.adapter.query.service;

import com.ai.abc.exception.BaseException;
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

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface CardQueryService {

    /**
     * Unpaged single-card lookup returning one status object, while the batch variant below
     * returns a paged list.
     */
    QuerySubscriberStatusRespDto findSubscriberStatus(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto) throws BaseException;

    List<QuerySubscriberStatusRespDto> batchFindSubscriberStatus(BatchQuerySubscriberStatusReqDto batchQuerySubscriberStatusReqDto, PageInfo pageInfo) throws BaseException;

    /**
     * Takes the batch request but no PageInfo, so the export is not limited to one page.
     */
    void downloadSubscriberStatus(BatchQuerySubscriberStatusReqDto batchQuerySubscriberStatusReqDto, HttpServletResponse response) throws BaseException;

    /**
     * Has no matching download method.
     */
    List<QueryNumberWithSubscriberStatusRespDto> findNumberWithSubscriberStatus(QueryNumberWithSubscriberStatusReqDto queryNumberWithSubscriberStatusReqDto, PageInfo pageInfo) throws BaseException;

    List<QueryProduceRespDto> findProduce(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto, PageInfo pageInfo) throws BaseException;

    void downloadProduce(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto, HttpServletResponse response) throws BaseException;

    List<QueryBusinessUsageRespDto> findGprsAndSmsInfo(FindGprsAndSmsInfoReqDto findGprsAndSmsInfoReqDto, PageInfo pageInfo) throws BaseException;

    void downloadGprsAndSmsInfo(FindGprsAndSmsInfoReqDto findGprsAndSmsInfoReqDto, HttpServletResponse response) throws BaseException;

    /**
     * The only method here that takes a plain month string and no paging; it returns the same
     * usage type as findGprsAndSmsInfo.
     */
    List<QueryBusinessUsageRespDto> findGprsAndSmsInfoByMonth(String month);

    /**
     * Returns a raw List, so the element type is not fixed by this contract and callers must cast.
     */
    List findBill(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto, PageInfo pageInfo) throws BaseException;

    List<QueryBalanceRespDto> findBalance(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto, PageInfo pageInfo) throws BaseException;

    void downloadBalance(CustomerIdAndCardIdReqDto customerIdAndCardIdReqDto, HttpServletResponse response) throws BaseException;

    List<QueryCardPositionRespDto> findCardPosition(QueryCardPositionReqDto queryCardPositionReqDto, PageInfo pageInfo) throws BaseException;

    /**
     * Declares no checked exception, unlike findCardPosition.
     */
    void downloadCardPosition(QueryCardPositionReqDto queryCardPositionReqDto, HttpServletResponse response);

    List<QueryCommunicationCardStatusRespDto> findCommunicationCardStatus(QueryCommunicationCardStatusReqDto queryCommunicationCardStatusReqDto, PageInfo pageInfo) throws BaseException;

    void downloadCommunicationCardStatus(QueryCommunicationCardStatusReqDto queryCommunicationCardStatusReqDto, HttpServletResponse response);

}
