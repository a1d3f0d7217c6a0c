/*
 * Builds one composite record per card for the subscribers that match a set of customer ids or a
 * card number (ICCID, IMSI or MSISDN). Each record is filled by a chain of per-card lookups:
 * lifecycle status, on/off state, GPRS status, position, IP address, communication status,
 * realtime GPRS, monthly SMS, balance, product and monthly usage. Two paged entry points validate
 * the request, fetch one page of subscribers and build a record for each. The CMP variant also
 * builds a record from the stored subscriber and merges it in. The download entry point fetches
 * every match without paging and writes one CSV row per subscriber to the HTTP response.
 */
package com.ai.bss.business.adapter.query.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindMonthSmsInfoService;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindRealtimeGprsInfoService;
import com.ai.bss.business.adapter.onelink.card.service.FindBalanceRrealSingleService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardLifecycleService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardProdInfoService;
import com.ai.bss.business.adapter.onelink.card.service.QueryCardPositionService;
import com.ai.bss.business.adapter.onelink.card.service.QueryCommunicationCardStatusService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QueryGprsOpenStatusService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QueryOnAndOffRealSingleService;
import com.ai.bss.business.adapter.onelink.subscriber.service.QuerySingleIPAddressService;
import com.ai.bss.business.adapter.query.service.CardComplexQueryService;
import com.ai.bss.business.adapter.query.service.CardQueryService;
import com.ai.bss.business.dto.adapter.card.QueryGprsByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.QuerySmsByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCardComplexReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCommunicationCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBalanceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBusinessUsageRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardComplexRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardPositionRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCommunicationCardStatusRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryProduceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QuerySubscriberStatusRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryGprsOpenStatusRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QueryOnAndOffRealSingleRespDto;
import com.ai.bss.business.dto.adapter.subs.response.QuerySingleIPAddressRespDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.subscriber.model.ServiceInst;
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

/**
 * ClassName:CardComplexQueryServiceImpl
 * PackAge:com.ai.bss.business.adapter.query.service.impl
 * Description:卡基本信息及套餐信息查询
 *
 */
@Service
public class CardComplexQueryServiceImpl implements CardComplexQueryService {
    /**
     * Used only to report a failed CSV export; every other failure reaches the caller as an
     * exception.
     */
    private static final Logger log = LoggerFactory.getLogger(CardComplexQueryServiceImpl.class);
    /**
     * Each injected service below answers one lookup inside getCardInfoByOnelink;
     * subscriberService supplies the matching subscribers and cardQueryService the monthly usage
     * figures.
     */
    @Autowired
    private QueryCardPositionService queryCardPositionService;
    @Autowired
    QueryGprsOpenStatusService queryGprsOpenStatusService;
    @Autowired
    QueryOnAndOffRealSingleService queryOnAndOffRealSingleService;
    @Autowired
    QuerySingleIPAddressService querySingleIPAddressService;
    @Autowired
    QueryCommunicationCardStatusService queryCommunicationCardStatusService;
    @Autowired
    FindCardLifecycleService findCardLifecycleService;
    @Autowired
    BatchFindRealtimeGprsInfoService batchFindRealtimeGprsInfoService;
    @Autowired
    BatchFindMonthSmsInfoService batchFindMonthSmsInfoService;
    @Autowired
    FindBalanceRrealSingleService findBalanceRrealSingleService;
    @Autowired
    FindCardProdInfoService findCardProdInfoService;
    @Autowired
    private SubscriberService subscriberService;
    @Autowired
    private CardQueryService cardQueryService;

    /**
     * Validation runs first, so a null request, a negative pageNumber, a pageSize below 1, or a
     * request with neither card number nor customer list throws before any lookup. When no
     * subscriber matches, the method returns an empty list, never null.
     */
    public List<QueryCardComplexRespDto> findCardAllInfoByOnelink(QueryCardComplexReqDto queryCardComplexReqDto, PageInfo pageInfo){
        validatorRequestParam(queryCardComplexReqDto,pageInfo);
        String cardNo = queryCardComplexReqDto.getCardNo();//卡号iccid、imsi、msisdn
        List<Long> customerIdList = queryCardComplexReqDto.getCustomerIdList();//客户id
        List<QueryCardComplexRespDto> lists = new ArrayList<>();
        // Only the page described by pageInfo is fetched, so the result holds at most one record
        // per subscriber on that page, in the order the subscriber service returns them.
        List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList,cardNo,pageInfo,null,null,true);
        if(null != listSubs && listSubs.size()>0){
        	for(Subscriber subscriber : listSubs){
        		QueryCardComplexRespDto queryCardComplexRespDto = getCardInfoByOnelink(subscriber);
        		if(null != queryCardComplexRespDto){
        			lists.add(queryCardComplexRespDto);
        		}
        	}
        }
        return lists;
    }

    /**
     * Builds both the looked-up record and the stored-data record for each subscriber on the page,
     * then returns the looked-up record after the stored values have been copied onto it. A
     * subscriber whose ICCID finds no stored subscriber makes getCardInfoByCmp return null, and
     * that subscriber is then left out of the result.
     */
    public List<QueryCardComplexRespDto> findCardAllInfoByCmp(QueryCardComplexReqDto queryCardComplexReqDto, PageInfo pageInfo){
    	validatorRequestParam(queryCardComplexReqDto,pageInfo);
    	String cardNo = queryCardComplexReqDto.getCardNo();//卡号iccid、imsi、msisdn
    	List<Long> customerIdList = queryCardComplexReqDto.getCustomerIdList();//客户id
    	List<QueryCardComplexRespDto> lists = new ArrayList<>();
    	List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList,cardNo,pageInfo,null,null,true);
        if(null != listSubs && listSubs.size()>0){
        	for(Subscriber subscriber : listSubs){
        		QueryCardComplexRespDto queryCardComplexRespDtoOnelink = getCardInfoByOnelink(subscriber);
        		// The stored lookup is keyed again by the subscriber's last ICCID, not by the card
        		// number from the request.
        		QueryCardComplexRespDto queryCardComplexRespDto = getCardInfoByCmp(subscriber.getLastICCID());
        		if(null != queryCardComplexRespDto && null != queryCardComplexRespDtoOnelink){
        			//插入CMP查询数据,覆盖;
        			CommonUtils.copyEntityProperties(queryCardComplexRespDto,queryCardComplexRespDtoOnelink);
            		lists.add(queryCardComplexRespDtoOnelink);
        		}
        	}
        }
        return lists;
    }
    
    /**
     * Unlike the paged methods, this one does not use validatorRequestParam and has no paging. It
     * rejects only a null request, or a request where customerIdList is null and cardNo is empty.
     * An empty but non-null customer list therefore passes.
     */
    public void downloadCardAllInfo(QueryCardComplexReqDto queryCardComplexReqDto, HttpServletResponse response) {
    	if(queryCardComplexReqDto == null){
    		throw new BaseException("queryCardComplexReqDto必传");
        }
    	List<Long> customerIdList = queryCardComplexReqDto.getCustomerIdList();//客户id
        String cardNo = queryCardComplexReqDto.getCardNo();//卡号iccid、imsi、msisdn
        if(customerIdList == null && StringUtils.isEmpty(cardNo)){
            throw new BaseException("customerIdList、cardNo请至少填写一个");
        }
        // All matching subscribers are fetched at once, so every one of them triggers the full
        // chain of per-card lookups before anything is written.
        List<Subscriber> listSubs = subscriberService.findAllSubscribersByCustomer(customerIdList,cardNo,null,null,true);
        List<String> csvList = new ArrayList<>();
        // When no subscriber matches, the export is skipped entirely and nothing is written to the
        // response.
        if(null != listSubs && listSubs.size()>0){
        	for(Subscriber subscriber : listSubs){
        		QueryCardComplexRespDto queryCardComplexRespDto = getCardInfoByOnelink(subscriber);
        		// Thirty-nine values are appended, each followed by a comma, so every row ends
        		// with a trailing comma. The order must stay in step with the sTitle header below.
        		// A field that no lookup filled is appended as the text null by StringBuffer.
        		StringBuffer lineData = new StringBuffer();
        		lineData
        		.append(subscriber.getCustomerId()).append(",")       	                	
        		.append(subscriber.getCustomerName()).append(",")
        		.append(subscriber.getLastICCID()).append(",")
        		.append(subscriber.getImsi()).append(",")
        		.append(subscriber.getAccessNumber()).append(",")
        		.append(queryCardComplexRespDto.getStatusCode()).append(",")
        		.append(queryCardComplexRespDto.getStatusText()).append(",")
        		.append(queryCardComplexRespDto.getGprsStatus()).append(",")
        		.append(queryCardComplexRespDto.getGprsStatusName()).append(",")
        		.append(queryCardComplexRespDto.getIpAddress()).append(",")
        		.append(queryCardComplexRespDto.getLat()).append(",")
        		.append(queryCardComplexRespDto.getLon()).append(",")
        		.append(queryCardComplexRespDto.getCost()).append(",")
        		.append(queryCardComplexRespDto.getBalance()).append(",")
        		.append(queryCardComplexRespDto.getGprsTotal()).append(",")
        		.append(queryCardComplexRespDto.getExceedGprsFlow()).append(",")
        		.append(queryCardComplexRespDto.getInGprsFlow()).append(",")
        		.append(queryCardComplexRespDto.getSmsTotal()).append(",")
        		.append(queryCardComplexRespDto.getExceedSmsFlow()).append(",")
        		.append(queryCardComplexRespDto.getInSmsFlow()).append(",")
        		.append(queryCardComplexRespDto.getIssignApn()).append(",")
        		.append(queryCardComplexRespDto.getIssignCall()).append(",")
        		.append(queryCardComplexRespDto.getIssignSms()).append(",")
        		.append(queryCardComplexRespDto.getIssignGprs()).append(",")
        		.append(queryCardComplexRespDto.getDisplayApn()).append(",")
        		.append(queryCardComplexRespDto.getDisplayService()).append(",")
        		.append(queryCardComplexRespDto.getOnOffStatusCode()).append(",")
        		.append(queryCardComplexRespDto.getOnOffStatusName()).append(",")
        		.append(queryCardComplexRespDto.getTotalGprs()).append(",")
        		.append(queryCardComplexRespDto.getUsedGprs()).append(",")
        		.append(queryCardComplexRespDto.getRateGprs()).append(",")
        		.append(queryCardComplexRespDto.getTotalCall()).append(",")
        		.append(queryCardComplexRespDto.getUsedCall()).append(",")
        		.append(queryCardComplexRespDto.getRateCall()).append(",")
        		.append(queryCardComplexRespDto.getTotalSms()).append(",")
        		.append(queryCardComplexRespDto.getUsedSms()).append(",")
        		.append(queryCardComplexRespDto.getRateSms()).append(",")
        		.append(queryCardComplexRespDto.getRat()).append(",")
        		.append(queryCardComplexRespDto.getRatName()).append(",");
        		csvList.add(lineData.toString());
        	}
        	// The header names the same thirty-nine columns in the same order as the row builder,
        	// so adding or moving a column means editing both places.
        	String sTitle = "customerId,customerName,iccid,imsi,msisdn,statusCode,statusName,gprsStatus,gprsStatusName,ipAddress,lat,log,cost,balance,gprsTotal,exceedGprsFlow,inGprsFlow,smsTotal,exceedSmsFlow,inSmsFlow,issignApn,issignCall,issignSms,issignGprs,displayApn,displayService,onOffStatusCode,onOffStatusName,totalGprs,usedGprs,rateGprs,totalCall,usedCall,rateCall,totalSms,usedSms,rateSms,rat,ratName";
        	// A false return from the export is only logged, so the caller receives no exception
        	// when the CSV cannot be produced.
        	if(!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)){
                log.error("生成csv文件失败");
            }
        }
    }
    
    /**
     * Always returns a new record, never null. Identity fields come straight from the subscriber,
     * and each lookup then fills its own fields only when it returns something. Fields whose
     * lookup returns nothing stay null. The status, position, IP and communication-status lookups
     * are keyed by the last ICCID; realtime GPRS, monthly SMS and usage are keyed by the access
     * number; lifecycle, balance and product take the subscriber itself.
     */
    private QueryCardComplexRespDto getCardInfoByOnelink(Subscriber subscriber){
    	QueryCardComplexRespDto queryCardComplexRespDto = new QueryCardComplexRespDto();
    	queryCardComplexRespDto.setCustomerId(subscriber.getCustomerId());
        queryCardComplexRespDto.setCustomerName(subscriber.getCustomerName());
        queryCardComplexRespDto.setIccid(subscriber.getLastICCID());
        queryCardComplexRespDto.setImsi(subscriber.getImsi());
        queryCardComplexRespDto.setMsisdn(subscriber.getAccessNumber());
        // The lifecycle result comes back as an untyped ResponseResult, so its payload is cast to
        // the subscriber-status DTO before the code and text are read.
        ResponseResult result = findCardLifecycleService.callOneLink(subscriber);
        if(null != result){
            QuerySubscriberStatusRespDto querySubscriberStatusRespDto = (QuerySubscriberStatusRespDto)result.getResult();
            queryCardComplexRespDto.setStatusCode(querySubscriberStatusRespDto.getStatusCode());
            queryCardComplexRespDto.setStatusText(querySubscriberStatusRespDto.getStatusText());
        }
        // The on/off, GPRS-status, position and IP lookups each pass the ICCID with two null
        // arguments and are guarded only by a null check on their DTO.
        QueryOnAndOffRealSingleRespDto queryOnAndOffRealSingleRespDto = queryOnAndOffRealSingleService.findOnAndOffRealSingleByCardNo(subscriber.getLastICCID(),null,null);
        if(null != queryOnAndOffRealSingleRespDto){
            queryCardComplexRespDto.setOnOffStatusCode(queryOnAndOffRealSingleRespDto.getStatusCode());
            queryCardComplexRespDto.setOnOffStatusName(queryOnAndOffRealSingleRespDto.getStatusName());
        }
        QueryGprsOpenStatusRespDto queryGprsOpenStatusRespDto = queryGprsOpenStatusService.findGprsOpenStatusByCardNo(subscriber.getLastICCID(),null,null);
        if(null != queryGprsOpenStatusRespDto){
            queryCardComplexRespDto.setGprsStatus(queryGprsOpenStatusRespDto.getGprsStatus());
            queryCardComplexRespDto.setGprsStatusName(queryGprsOpenStatusRespDto.getGprsStatusName());
            queryCardComplexRespDto.setRat(queryGprsOpenStatusRespDto.getRat());
            queryCardComplexRespDto.setRatName(queryGprsOpenStatusRespDto.getRatName());
        }
        QueryCardPositionRespDto queryCardPositionRespDto = queryCardPositionService.findCardPostionByCardNo(subscriber.getLastICCID(), null,null);
        if(null != queryCardPositionRespDto){
            queryCardComplexRespDto.setLat(queryCardPositionRespDto.getLat());
            queryCardComplexRespDto.setLon(queryCardPositionRespDto.getLon());
        }
        QuerySingleIPAddressRespDto querySingleIPAddressRespDto = querySingleIPAddressService.findSingleIPAddressByCardNo(subscriber.getLastICCID(),null,null);
        if(null != querySingleIPAddressRespDto){
            queryCardComplexRespDto.setIpAddress(querySingleIPAddressRespDto.getIp());
        }
        
        // The single request DTO names the subscriber's card, and only the first entry of the
        // response is read.
        QueryCommunicationCardStatusReqDto queryCommunicationCardStatusReqDto = new QueryCommunicationCardStatusReqDto();
        queryCommunicationCardStatusReqDto.setCardNo(subscriber.getLastICCID());
        List<QueryCommunicationCardStatusReqDto> listCommStatus = new ArrayList<QueryCommunicationCardStatusReqDto>();
        listCommStatus.add(queryCommunicationCardStatusReqDto);
        List<QueryCommunicationCardStatusRespDto> listCommStatusNew = queryCommunicationCardStatusService.findCommunicationCardStatus(listCommStatus.iterator());
        // cmnet and cmwap are stored on the record here, but downloadCardAllInfo does not write
        // them as CSV columns.
        if(CommonUtils.isNotEmptyList(listCommStatusNew)){
			QueryCommunicationCardStatusRespDto dto = listCommStatusNew.get(0);
            queryCardComplexRespDto.setIssignApn(dto.getIssignApn());
            queryCardComplexRespDto.setIssignCall(dto.getIssignCall());
            queryCardComplexRespDto.setIssignGprs(dto.getIssignGprs());
            queryCardComplexRespDto.setIssignSms(dto.getIssignSms());
            queryCardComplexRespDto.setCmnet(dto.getCmnet());
            queryCardComplexRespDto.setCmwap(dto.getCmwap());
            queryCardComplexRespDto.setDisplayApn(dto.getDisplayApn());
            queryCardComplexRespDto.setDisplayService(dto.getDisplayService());
        }
        // Only the first entry of the realtime GPRS list is read, and the same holds for the
        // monthly SMS list below.
        ResponseResult<List<QueryGprsByOneLinkRespDto>> respGprs = batchFindRealtimeGprsInfoService.callOneLink(subscriber.getAccessNumber());
        if(CommonUtils.isNotEmptyList(respGprs.getResult())){
            QueryGprsByOneLinkRespDto queryGprsByOneLinkRespDto = respGprs.getResult().get(0);
            queryCardComplexRespDto.setGprsTotal(queryGprsByOneLinkRespDto.getGprsTotal());
            queryCardComplexRespDto.setExceedGprsFlow(queryGprsByOneLinkRespDto.getExceedGprsFlow());
            queryCardComplexRespDto.setInGprsFlow(queryGprsByOneLinkRespDto.getInGprsFlow());
        }
        ResponseResult<List<QuerySmsByOneLinkRespDto>> respSms = batchFindMonthSmsInfoService.callOneLink(subscriber.getAccessNumber());
        if(CommonUtils.isNotEmptyList(respSms.getResult())){
            QuerySmsByOneLinkRespDto querySmsByOneLinkRespDto = respSms.getResult().get(0);
            queryCardComplexRespDto.setSmsTotal(querySmsByOneLinkRespDto.getSmsTotal());
            queryCardComplexRespDto.setInSmsFlow(querySmsByOneLinkRespDto.getInSmsFlow());
            queryCardComplexRespDto.setExceedSmsFlow(querySmsByOneLinkRespDto.getExceedSmsFlow());
        }
        // A one-element list wraps the subscriber because the balance and product lookups take an
        // iterator. Each call gets its own fresh iterator from the list, since an iterator already
        // consumed by the first call would yield nothing to the second.
        List<Subscriber> listSubs = new ArrayList<>();
        listSubs.add(subscriber);
        List<QueryBalanceRespDto> listBalance = findBalanceRrealSingleService.callOneLink(listSubs.iterator());
        if(CommonUtils.isNotEmptyList(listBalance)){
            QueryBalanceRespDto queryBalanceRespDto = listBalance.get(0);
            queryCardComplexRespDto.setCost(queryBalanceRespDto.getCost());
            queryCardComplexRespDto.setBalance(queryBalanceRespDto.getBalance());
        }
        // Product information is set on the record only through prodinfos, which is not among the
        // exported CSV columns.
        List<QueryProduceRespDto> listProd = findCardProdInfoService.callOneLink(listSubs.iterator());
        if(CommonUtils.isNotEmptyList(listProd)){
        	QueryProduceRespDto queryProduceRespDto = listProd.get(0);
        	queryCardComplexRespDto.setProdinfos(queryProduceRespDto.getProduce());
        }
        // Monthly usage fills the total, used and rate figures for GPRS, SMS and calls from the
        // first returned entry, keyed by the access number.
        List<QueryBusinessUsageRespDto> listUseages = cardQueryService.findGprsAndSmsInfoByMonth(subscriber.getAccessNumber());
        if(CommonUtils.isNotEmptyList(listUseages)){
            QueryBusinessUsageRespDto queryBusinessUsageRespDto = listUseages.get(0);
            queryCardComplexRespDto.setTotalGprs(queryBusinessUsageRespDto.getTotalGprs());
            queryCardComplexRespDto.setUsedGprs(queryBusinessUsageRespDto.getUsedGprs());
            queryCardComplexRespDto.setRateGprs(queryBusinessUsageRespDto.getRateGprs());
            queryCardComplexRespDto.setTotalSms(queryBusinessUsageRespDto.getTotalSms());
            queryCardComplexRespDto.setUsedSms(queryBusinessUsageRespDto.getUsedSms());
            queryCardComplexRespDto.setRateSms(queryBusinessUsageRespDto.getRateSms());
            queryCardComplexRespDto.setTotalCall(queryBusinessUsageRespDto.getTotalCall());
            queryCardComplexRespDto.setUsedCall(queryBusinessUsageRespDto.getUsedCall());
            queryCardComplexRespDto.setRateCall(queryBusinessUsageRespDto.getRateCall());
        }
        return queryCardComplexRespDto;
    }
    
    /**
     * Builds a record from stored subscriber data only, found by ICCID with every other criterion
     * null. It returns null when nothing matches and reads only the first match. The status code
     * here comes from the subscriber's lifecycle status rather than from a lookup.
     */
    private QueryCardComplexRespDto getCardInfoByCmp(String iccid){
        List<Subscriber> list = subscriberService.findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(null,null,null,iccid);
        QueryCardComplexRespDto queryCardComplexRespDto = null;
        if(CommonUtils.isNotEmptyList(list)){
        	queryCardComplexRespDto = new QueryCardComplexRespDto();
        	Subscriber subscriber = list.get(0);
        	queryCardComplexRespDto.setCustomerId(subscriber.getCustomerId());
        	queryCardComplexRespDto.setIccid(subscriber.getLastICCID());
        	queryCardComplexRespDto.setMsisdn(subscriber.getAccessNumber());
        	queryCardComplexRespDto.setImsi(subscriber.getImsi());
        	queryCardComplexRespDto.setStatusCode(subscriber.getLifeCycleStatus());
        	List<ServiceInst> listServiceInst = subscriber.getServiceInsts();
        	if(CommonUtils.isNotEmptyList(listServiceInst)){
        		// Each service instance sets one flag by its spec id: 1001 sets the call flag,
        		// 1002 GPRS, 1003 SMS and 1004 APN, each taking that instance's service status.
        		// Other spec ids are ignored. When two instances share a spec id, the later one in
        		// the list overwrites the earlier.
        		for(ServiceInst serviceInst : listServiceInst){
        			String serviceStatus = serviceInst.getServiceStatus();
        			if(serviceInst.getServiceSpecId().equals(1001L)){
        				queryCardComplexRespDto.setIssignCall(serviceStatus);
        			}else if(serviceInst.getServiceSpecId().equals(1002L)){
        				queryCardComplexRespDto.setIssignGprs(serviceStatus);
        			}else if(serviceInst.getServiceSpecId().equals(1003L)){
        				queryCardComplexRespDto.setIssignSms(serviceStatus);
        			}else if(serviceInst.getServiceSpecId().equals(1004L)){
        				queryCardComplexRespDto.setIssignApn(serviceStatus);
        			}
        		}
        	}
        }
    	return queryCardComplexRespDto;
    }
    
    /**
     * 分页和卡号参数校验
     * @param queryCardComplexReqDto
     * @param pageInfo
     */
    private void validatorRequestParam(QueryCardComplexReqDto queryCardComplexReqDto,PageInfo pageInfo){
    	// Only the request DTO is null-checked; pageInfo is read directly.
    	if(null == queryCardComplexReqDto){
        	throw new BaseException("请求参数不能为空");
        }
    	// pageNumber may be zero but not negative, while pageSize must be at least 1. For example,
    	// page 0 with size 10 passes, and any size of 0 throws.
    	int pageNumber = pageInfo.getPageNumber();
    	int pageSize = pageInfo.getPageSize();
    	if(0 > pageNumber){
            throw new BaseException("pageNumber不能为空");
        }
    	if(0 >= pageSize){
            throw new BaseException("pageSize不能为空");
        }
    	// At least one selector is required: a non-empty card number or a non-null customer list.
    	// An empty customer list still counts as present, so it passes this check.
    	if(StringUtils.isEmpty(queryCardComplexReqDto.getCardNo()) && null == queryCardComplexReqDto.getCustomerIdList()){
    		throw new BaseException("customerId、iccid、imsi、msisdn不能同时为空");
    	}
    }
}
