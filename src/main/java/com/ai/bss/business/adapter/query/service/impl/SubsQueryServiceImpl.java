/*
 * Answers subscriber queries by first loading Subscriber records through SubscriberService, using
 * a customer-ID list and a card number. Each subscriber's last ICCID then goes to a per-card query
 * service, and the returned status is merged with the subscriber's identity fields (customer,
 * ICCID, IMSI, MSISDN). The find methods use PageInfo and return one DTO per subscriber. The
 * download methods load every matching subscriber without paging and write a CSV through
 * ExportCsvUtils to the HTTP response. The single-IP lookup skips the subscriber step and passes
 * its request straight on.
 */
package com.ai.bss.business.adapter.query.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.onelink.subscriber.service.QueryGprsOpenStatusService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QueryMultipleIPAddressService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QueryOnAndOffRealSingleService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QuerySingleIPAddressService;
import com.ai.bss.business.adapter.query.service.SubsQueryService;
import com.ai.bss.business.dto.adapter.subs.request.QueryGprsOpenStatusReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryMultipleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QueryOnAndOffRealSingleReqDto;
import com.ai.bss.business.dto.adapter.subs.request.QuerySingleIPAddressReqDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryGprsOpenStatusRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryMultipleIPAddressRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryOnAndOffRealSingleRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QuerySingleIPAddressRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubsQueryServiceImpl implements SubsQueryService {
    private static final Logger log = LoggerFactory.getLogger(SubsQueryServiceImpl.class);
    @Autowired
    private QueryOnAndOffRealSingleService queryOnAndOffRealSingleService;
    @Autowired
    private QueryGprsOpenStatusService queryGprsOpenStatusService;
    @Autowired
    private QuerySingleIPAddressService querySingleIPAddressService;
    @Autowired
    private QueryMultipleIPAddressService queryMultipleIPAddressService;
    @Autowired
    private SubscriberService subscriberService;

    /**
     * Returns one DTO per subscriber on the requested page. Its validation is stricter than the
     * other queries: a null or empty customer-ID list is rejected even when a card number is
     * given.
     */
    @Override
    public List<QueryOnAndOffRealSingleRespDto> findOnAndOffRealSingle(QueryOnAndOffRealSingleReqDto param,
            PageInfo pageInfo) throws BaseException {
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }

        List<Long> customerIdList = param.getCustomerIdList();
        String cardNo = param.getCardNo();

        if (CommonUtils.isEmptyList(customerIdList)) {
            throw new BaseException("1", "业务参数错误");
        }
        // Both trailing null arguments and the true flag are passed on unchanged. Their meaning
        // belongs to SubscriberService.
        List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList, cardNo, pageInfo, null, null, true);

        List<QueryOnAndOffRealSingleRespDto> queryOnAndOffRealSingleRespDtoList = new ArrayList<QueryOnAndOffRealSingleRespDto>();

        if(null != listSubs && listSubs.size() > 0) {
            for(Subscriber subscriber : listSubs) {
                QueryOnAndOffRealSingleRespDto queryOnAndOffRealSingleRespDto = new QueryOnAndOffRealSingleRespDto();
                queryOnAndOffRealSingleRespDto.setCustomerId(subscriber.getCustomerId());
                queryOnAndOffRealSingleRespDto.setCustomerName(subscriber.getCustomerName());
                queryOnAndOffRealSingleRespDto.setIccid(subscriber.getLastICCID());
                queryOnAndOffRealSingleRespDto.setImsi(subscriber.getImsi());
                queryOnAndOffRealSingleRespDto.setMsisdn(subscriber.getAccessNumber());

                // Only the ICCID is sent, with MSISDN and IMSI left null. The download variant
                // sends all three. Only the status code is read from this result, and the identity
                // fields above come from the subscriber.
                QueryOnAndOffRealSingleRespDto queryOnAndOffRealSingleRespDto1 = queryOnAndOffRealSingleService.findOnAndOffRealSingleByCardNo(subscriber.getLastICCID(), null, null);
                queryOnAndOffRealSingleRespDto.setStatusCode(queryOnAndOffRealSingleRespDto1.getStatusCode());
                // Only the exact code "1" gives the name 开机 (powered on). Any other value,
                // including a null code, gives 关机 (powered off).
                if("1".equals(queryOnAndOffRealSingleRespDto.getStatusCode())) {
                    queryOnAndOffRealSingleRespDto.setStatusName("开机");
                }else {
                    queryOnAndOffRealSingleRespDto.setStatusName("关机");
                }

                queryOnAndOffRealSingleRespDtoList.add(queryOnAndOffRealSingleRespDto);
            }
        }

        return queryOnAndOffRealSingleRespDtoList;
    }

    /**
     * Writes the power-status CSV for every matching subscriber. It passes validation when
     * customerIdList is not null, even if empty, or when cardNo is non-empty.
     */
    @Override
    public void downloadOnAndOffRealSingle(QueryOnAndOffRealSingleReqDto queryOnAndOffRealSingleReqDto,
            HttpServletResponse response) throws BaseException {
        if (queryOnAndOffRealSingleReqDto == null) {
            throw new BaseException("businessParams必传");
        }

        List<Long> customerIdList = queryOnAndOffRealSingleReqDto.getCustomerIdList();
        String cardNo = queryOnAndOffRealSingleReqDto.getCardNo();

        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }

        List<Subscriber> listSubs = subscriberService.findAllSubscribersByCustomer(customerIdList, cardNo, null, null, true);
        //customerId,customerName,iccid,imsi,msisdn,statusCode,statusName
        List<String> csvList = new ArrayList<String>();

        if(null != listSubs && listSubs.size() > 0) {
            for(Subscriber subscriber : listSubs) {
                // The result is checked for null below. When it is null, that subscriber's row
                // still appears, but without status columns.
                QueryOnAndOffRealSingleRespDto queryOnAndOffRealSingleRespDto = queryOnAndOffRealSingleService.findOnAndOffRealSingleByCardNo(subscriber.getLastICCID(), subscriber.getAccessNumber(), subscriber.getImsi());

                // Every row starts with the five identity columns, each followed by a comma. A
                // full row therefore ends with a trailing comma after statusName. A row without a
                // status result has only five values.
                StringBuffer lineData = new StringBuffer()
                        .append(subscriber.getCustomerId()).append(",")
                        .append(subscriber.getCustomerName()).append(",")
                        .append(subscriber.getLastICCID()).append(",")
                        .append(subscriber.getImsi()).append(",")
                        .append(subscriber.getAccessNumber()).append(",");

                if(null != queryOnAndOffRealSingleRespDto) {
                    lineData.append(queryOnAndOffRealSingleRespDto.getStatusCode()).append(",")
                    .append(queryOnAndOffRealSingleRespDto.getStatusName()).append(",");
                }
                csvList.add(lineData.toString());
            }
            // The header and export only run when at least one subscriber was found. With no
            // subscribers, nothing is written to the response.
            String sTitle = "customerId,customerName,iccid,imsi,msisdn,statusCode,statusName";

            // 导出CSV文件
            if (!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Paged GPRS-status query. It needs a non-null customer list or a non-empty card number,
     * unlike findOnAndOffRealSingle, which insists on customer IDs.
     */
    @Override
    public List<QueryGprsOpenStatusRespDto> findGprsOpenStatus(QueryGprsOpenStatusReqDto param, PageInfo pageInfo)
            throws BaseException {
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }

        List<Long> customerIdList = param.getCustomerIdList();
        String cardNo = param.getCardNo();

        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }

        List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList, cardNo, pageInfo, null, null, true);

        List<QueryGprsOpenStatusRespDto> queryGprsOpenStatusRespDtoList = new ArrayList<QueryGprsOpenStatusRespDto>();

        if(null != listSubs && listSubs.size() > 0) {
            for(Subscriber subscriber : listSubs) {
                QueryGprsOpenStatusRespDto queryGprsOpenStatusRespDto = new QueryGprsOpenStatusRespDto();
                queryGprsOpenStatusRespDto.setCustomerId(subscriber.getCustomerId());
                queryGprsOpenStatusRespDto.setCustomerName(subscriber.getCustomerName());
                queryGprsOpenStatusRespDto.setIccid(subscriber.getLastICCID());
                queryGprsOpenStatusRespDto.setImsi(subscriber.getImsi());
                queryGprsOpenStatusRespDto.setMsisdn(subscriber.getAccessNumber());

                // As in the power-status query, only the ICCID is sent to the per-card service.
                // Status, RAT, RAT name and IP are then copied from its result.
                QueryGprsOpenStatusRespDto queryGprsOpenStatusRespDto1 = queryGprsOpenStatusService.findGprsOpenStatusByCardNo(subscriber.getLastICCID(), null, null);
                queryGprsOpenStatusRespDto.setGprsStatus(queryGprsOpenStatusRespDto1.getGprsStatus());
                // Only the exact value "00" gives the name 离线 (offline). Every other status,
                // including null, gives 在线 (online).
                if("00".equals(queryGprsOpenStatusRespDto.getGprsStatus())) {
                    queryGprsOpenStatusRespDto.setGprsStatusName("离线");
                }else {
                    queryGprsOpenStatusRespDto.setGprsStatusName("在线");
                }
                // RAT, its name and the IP are copied unchanged. No mapping is applied here,
                // unlike the status name above.
                queryGprsOpenStatusRespDto.setRat(queryGprsOpenStatusRespDto1.getRat());
                queryGprsOpenStatusRespDto.setRatName(queryGprsOpenStatusRespDto1.getRatName());
                queryGprsOpenStatusRespDto.setIp(queryGprsOpenStatusRespDto1.getIp());

                queryGprsOpenStatusRespDtoList.add(queryGprsOpenStatusRespDto);
            }
        }

        return queryGprsOpenStatusRespDtoList;
    }

    /**
     * CSV counterpart of findGprsOpenStatus. It loads all matching subscribers without paging and
     * sends ICCID, access number and IMSI to the per-card service.
     */
    @Override
    public void downloadGprsOpenStatus(QueryGprsOpenStatusReqDto queryGprsOpenStatusReqDto,
            HttpServletResponse response) throws BaseException {
        if (queryGprsOpenStatusReqDto == null) {
            throw new BaseException("businessParams必传");
        }

        List<Long> customerIdList = queryGprsOpenStatusReqDto.getCustomerIdList();
        String cardNo = queryGprsOpenStatusReqDto.getCardNo();

        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }

        List<Subscriber> listSubs = subscriberService.findAllSubscribersByCustomer(customerIdList, cardNo, null, null, true);
        //customerId,customerName,iccid,imsi,msisdn,gprsStatus,gprsStatusName,rat,ratName,ip
        List<String> csvList = new ArrayList<String>();

        if(null != listSubs && listSubs.size() > 0) {
            for(Subscriber subscriber : listSubs) {
                QueryGprsOpenStatusRespDto queryGprsOpenStatusRespDto = queryGprsOpenStatusService.findGprsOpenStatusByCardNo(subscriber.getLastICCID(), subscriber.getAccessNumber(), subscriber.getImsi());

                StringBuffer lineData = new StringBuffer()
                        .append(subscriber.getCustomerId()).append(",")
                        .append(subscriber.getCustomerName()).append(",")
                        .append(subscriber.getLastICCID()).append(",")
                        .append(subscriber.getImsi()).append(",")
                        .append(subscriber.getAccessNumber()).append(",");

                // With a null per-card result, the row keeps only its five identity values instead
                // of ten. It is still added, so the subscriber is not dropped from the export.
                if(null != queryGprsOpenStatusRespDto) {
                    lineData.append(queryGprsOpenStatusRespDto.getGprsStatus()).append(",")
                    .append(queryGprsOpenStatusRespDto.getGprsStatusName()).append(",")
                    .append(queryGprsOpenStatusRespDto.getRat()).append(",")
                    .append(queryGprsOpenStatusRespDto.getRatName()).append(",")
                    .append(queryGprsOpenStatusRespDto.getIp()).append(",");
                }
                csvList.add(lineData.toString());
            }
            // The header lists ten columns in the same order the row builder appends values.
            // Reordering either one alone misaligns the CSV.
            String sTitle = "customerId,customerName,iccid,imsi,msisdn,gprsStatus,gprsStatusName,rat,ratName,ip";

            // 导出CSV文件
            if (!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Needs either a customer ID or a non-empty card number. When it passes, the unchanged request
     * DTO goes to the single-IP service and its response is returned as is.
     */
    @Override
    public QuerySingleIPAddressRespDto findSingleIPAddress(QuerySingleIPAddressReqDto requestDto)
            throws BaseException {
        Long customerId = requestDto.getCustomerId();
        String cardNo = requestDto.getCardNo();
        if (null == customerId && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }
        return querySingleIPAddressService.findSingleIPAddress(requestDto);
    }

    /**
     * Paged IP query built like the other find methods. The per-card service is asked by ICCID
     * alone, and only its IP field is copied onto the DTO with the subscriber's identity fields.
     */
    @Override
    public List<QueryMultipleIPAddressRespDto> findMultipleIPAddress(
            QueryMultipleIPAddressReqDto param, PageInfo pageInfo) throws BaseException {
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIdList = param.getCustomerIdList();
        String cardNo = param.getCardNo();

        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }

        // An empty customer list passes the check above when cardNo is given. How that combination
        // filters subscribers is up to SubscriberService.
        List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList, cardNo, pageInfo, null, null, true);

        List<QueryMultipleIPAddressRespDto> queryMultipleIPAddressRespDtoList = new ArrayList<QueryMultipleIPAddressRespDto>();

        if(null != listSubs && listSubs.size() > 0) {
            for(Subscriber subscriber : listSubs) {
                QueryMultipleIPAddressRespDto queryMultipleIPAddressRespDto = new QueryMultipleIPAddressRespDto();
                queryMultipleIPAddressRespDto.setCustomerId(subscriber.getCustomerId());
                queryMultipleIPAddressRespDto.setCustomerName(subscriber.getCustomerName());
                queryMultipleIPAddressRespDto.setIccid(subscriber.getLastICCID());
                queryMultipleIPAddressRespDto.setImsi(subscriber.getImsi());
                queryMultipleIPAddressRespDto.setMsisdn(subscriber.getAccessNumber());

                QueryMultipleIPAddressRespDto queryMultipleIPAddressRespDto1 = queryMultipleIPAddressService.findMultipleIPAddressByCardNo(subscriber.getLastICCID(), null, null);
                queryMultipleIPAddressRespDto.setIp(queryMultipleIPAddressRespDto1.getIp());

                queryMultipleIPAddressRespDtoList.add(queryMultipleIPAddressRespDto);
            }
        }

        return queryMultipleIPAddressRespDtoList;
    }

}
