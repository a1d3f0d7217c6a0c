/*
 * Serves card queries for the subscribers of one or more customers: live status, counts per
 * status, products, data and SMS usage, bills, balance, position and communication status. Most
 * queries come in pairs: a list call that returns DTOs and a download that writes CSV. Most paths
 * check the request, fetch subscribers from SubscriberService, call a driver service per
 * subscriber or per batch, and copy customer id, name, ICCID, IMSI and MSISDN from each Subscriber
 * into the response DTO. List calls use the paged findSubscribersByCustomer and downloads use the
 * unpaged findAllSubscribersByCustomer. Paired methods mostly share a private helper or the same
 * driver call.
 */
package com.ai.bss.business.adapter.query.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.ctboss.card.service.BatchFindCardStatusService;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindMonthSmsInfoByDayService;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindMonthSmsInfoService;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindRealtimeGprsInfoByDayService;
import com.ai.bss.business.adapter.onelink.card.service.BatchFindRealtimeGprsInfoService;
import com.ai.bss.business.adapter.onelink.card.service.FindBalanceRrealSingleService;
import com.ai.bss.business.adapter.onelink.card.service.FindBillService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardCountService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardLifecycleService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardProdInfoService;
import com.ai.bss.business.adapter.onelink.card.service.FindCardStatusRealSingleService;
import com.ai.bss.business.adapter.onelink.card.service.QueryCardPositionService;
import com.ai.bss.business.adapter.onelink.card.service.QueryCommunicationCardStatusService;
import com.ai.bss.business.adapter.query.service.CardQueryService;
import com.ai.bss.business.adapter.utils.AdapterUtil;
import com.ai.bss.business.dto.adapter.card.BatchQuerySubscriberStatusByCtbossRespDto;
import com.ai.bss.business.dto.adapter.card.ProduceDto;
import com.ai.bss.business.dto.adapter.card.QueryGprsByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.QueryProduceByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.QuerySmsByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.request.BatchQuerySubscriberStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.CustomerIdAndCardIdReqDto;
import com.ai.bss.business.dto.adapter.card.request.FindGprsAndSmsInfoReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCardPositionReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryCommunicationCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.QueryNumberWithSubscriberStatusReqDto;
import com.ai.bss.business.dto.adapter.card.response.ProduceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBalanceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryBusinessUsageRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCardPositionRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryCommunicationCardStatusRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryNumberWithSubscriberStatusRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryProduceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QuerySubscriberStatusRespDto;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerReationService;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.subscriber.constant.SubscriberConstant;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service wired by field injection. Apart from the logger, its fields are injected
 * services, so one call shares no data with another; each method works only on its arguments and
 * what those services return.
 */
@Service
public class CardQueryServiceImpl implements CardQueryService {

    /**
     * Used only to record a failed CSV export. The download methods return normally after logging,
     * so the caller gets no error signal.
     */
    private static final Logger log = LoggerFactory.getLogger(CardQueryServiceImpl.class);

    /**
     * Source of every subscriber lookup here: paged findSubscribersByCustomer for list calls,
     * unpaged findAllSubscribersByCustomer for downloads, and findSubscriberByAccessNumber to map
     * usage results back to subscribers.
     */
    @Autowired
    private SubscriberService subscriberService;
    @Autowired
    private CustomerService customerService;
    /**
     * Supplies the branch customers added in findNumberWithSubscriberStatus when childrenFlag is
     * true.
     */
    @Autowired
    private CustomerReationService customerReationService;
    @Autowired
    private QueryCardPositionService queryCardPositionService;
    /**
     * Returns a map of card counts per customer, read by the keys normalnum, testnum, sleepnum and
     * othernum.
     */
    @Autowired
    private FindCardCountService findCardCountService;
    @Autowired
    private FindCardProdInfoService findCardProdInfoService;
    /**
     * The monthly SMS and realtime GPRS services serve usage queries with no date. The two ByDay
     * services below them serve queries with a date.
     */
    @Autowired
    private BatchFindMonthSmsInfoService batchFindMonthSmsInfoService;
    @Autowired
    private BatchFindRealtimeGprsInfoService batchFindRealtimeGprsInfoService;
    @Autowired
    private BatchFindMonthSmsInfoByDayService batchFindMonthSmsInfoByDayService;
    @Autowired
    private BatchFindRealtimeGprsInfoByDayService batchFindRealtimeGprsInfoByDayService;
    @Autowired
    private FindBalanceRrealSingleService findBalanceRrealSingleService;
    @Autowired
    private FindBillService findBillService;
    @Autowired
    private QueryCommunicationCardStatusService queryCommunicationCardStatusService;
    @Autowired
    private FindCardLifecycleService findCardLifecycleService;
    /**
     * Single-card status driver used by findSubscriberStatus. The batch service below it is called
     * once per subscriber for the batch status list and its download.
     */
    @Autowired
    private FindCardStatusRealSingleService findCardStatusRealSingleService;
    @Autowired
    private BatchFindCardStatusService batchFindCardStatusService;
    /**
     * Turns a raw subscriber status code into its display text, keyed by
     * SubscriberConstant.SUBSCRIBER_STATUS_ID.
     */
    @Autowired
    private CharacteristicSpecValueService characteristicSpecValueService;

    /**
     * Returns the live status of one card under the given customers. The customer list must be
     * non-empty and cardNo non-blank, or BaseException code "1" is thrown. If the driver result
     * code is anything but "0", the method returns null instead of throwing, so callers must
     * handle a null result.
     */
    @Override
    public QuerySubscriberStatusRespDto findSubscriberStatus(CustomerIdAndCardIdReqDto param) throws BaseException{
        List<Long> customerIdList = param.getCustomerIdList();
        String cardNo = param.getCardNo();
        if (CommonUtils.isEmptyList(customerIdList)) {
            throw new BaseException("1", "业务参数错误");
        }
        if (StringUtils.isEmpty(cardNo)) {
            throw new BaseException("1", "业务参数错误");

        }
        // A fixed PageInfo(0, 1) is used in place of a caller page. Only element 0 of the returned
        // list is read further on.
        PageInfo pageInfo = new PageInfo(0, 1);
        List<Subscriber> subscriberList = subscriberService.findSubscribersByCustomer(customerIdList, cardNo,
                pageInfo, null, null, true);
        // No matching subscriber under the given customers is reported as a permission error, not
        // as a missing card.
        if (CommonUtils.isEmptyList(subscriberList)) {
            throw new BaseException("1", "该用户没有权限");
        }
        Subscriber subscriber = subscriberList.get(0);
        //调用驱动
        ResponseResult<List<Map<String, String>>> response = findCardStatusRealSingleService.callMock(null, subscriber.getAccessNumber(), null);
        if ("0".equals(response.getResultCode())) {
            QuerySubscriberStatusRespDto result = new QuerySubscriberStatusRespDto();
            result.setCustomerId(subscriber.getCustomerId());
            result.setCustomerName(subscriber.getCustomerName());
            result.setIccid(subscriber.getLastICCID());
            result.setImsi(subscriber.getImsi());
            result.setMsisdn(subscriber.getAccessNumber());
            // The raw status comes from the "status" entry of the first map in the driver result.
            // That code is stored as is and also mapped to display text, so both the code and its
            // text reach the caller.
            String statusCode = response.getResult().get(0).get("status");
            result.setStatusCode(statusCode);
            String statusText = characteristicSpecValueService.findBusinessSpecValueDisplayValue(SubscriberConstant.SUBSCRIBER_STATUS_ID, statusCode);
            result.setStatusText(statusText);
            return result;
        }
        return null;
    }

    /**
     * Paged status list for a customer list, with optional cardNo and statusCode filters. The
     * customer list must be non-empty. cardNo goes to the subscriber query, and statusCode is
     * applied afterwards in batchFindCardStatusByMock.
     */
    @Override
    public List<QuerySubscriberStatusRespDto> batchFindSubscriberStatus(BatchQuerySubscriberStatusReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        String status = param.getStatusCode();

        List<Subscriber> subscribers = subscriberService.findSubscribersByCustomer(
                customerIds, cardNo, pageInfo, null,
                null, true);
        // The status filter runs after the subscriber page is fetched. A page can therefore hold
        // fewer rows than its page size, or none, even when later pages have matches.
        return batchFindCardStatusByMock(subscribers.iterator(), status);
    }

    /**
     * Download form of batchFindSubscriberStatus. It has the same checks and filters but no
     * paging, so every matching subscriber is queried. If no rows survive the filter, nothing is
     * written to the response.
     */
    @Override
    public void downloadSubscriberStatus(BatchQuerySubscriberStatusReqDto param, HttpServletResponse response) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        String status = param.getStatusCode();

        List<Subscriber> subscribers = subscriberService.findAllSubscribersByCustomer(
                customerIds, cardNo, null, null,
                true);
        List<QuerySubscriberStatusRespDto> list = batchFindCardStatusByMock(subscribers.iterator(), status);
        if (!CommonUtils.isEmptyList(list)) {
            List<String> lines = new ArrayList<>();
            for (QuerySubscriberStatusRespDto result : list) {
                // Column order must match the header built below: customerId, customerName, iccid,
                // msisdn, imsi, statusCode, statusText. Values are joined with plain commas and no
                // quoting.
                StringBuffer line = new StringBuffer();
                line.append(result.getCustomerId()).append(",")
                        .append(result.getCustomerName()).append(",")
                        .append(result.getIccid()).append(",")
                        .append(result.getMsisdn()).append(",")
                        .append(result.getImsi()).append(",")
                        .append(result.getStatusCode()).append(",")
                        .append(result.getStatusText());
                lines.add(line.toString());
            }
            String title = "customerId,customerName,iccid,msisdn,imsi,statusCode,statusText";

            // A false return from exportFile is only logged. The method still returns normally.
            if (!ExportCsvUtils.exportFile("export", title, lines, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Calls the batch status driver once for each subscriber, in iterator order, and builds one
     * DTO for each one kept. A null or empty status keeps every subscriber. Otherwise only
     * subscribers whose driver status equals it exactly are kept. Example: with status "02" and
     * driver results 01, 02, 02 for three subscribers, the last two are returned.
     */
    private List<QuerySubscriberStatusRespDto> batchFindCardStatusByMock(Iterator<Subscriber> subscribers, String status) {
        List<QuerySubscriberStatusRespDto> list = new ArrayList<>();
        while (subscribers.hasNext()) {
            Subscriber subscriber = subscribers.next();
            //调用驱动
            BatchQuerySubscriberStatusByCtbossRespDto response = batchFindCardStatusService.callMockByOne(subscriber);
            // The driver is called before the filter is checked, so filtered-out subscribers still
            // cost one driver call each.
            if (StringUtils.isNotEmpty(status) && !status.equals(response.getStatus())) {
                continue;
            }
                QuerySubscriberStatusRespDto result = new QuerySubscriberStatusRespDto();
                result.setCustomerId(subscriber.getCustomerId());
                result.setCustomerName(subscriber.getCustomerName());
                result.setIccid(subscriber.getLastICCID());
                result.setImsi(subscriber.getImsi());
                result.setMsisdn(subscriber.getAccessNumber());
                String statusCode = response.getStatus();
                result.setStatusCode(statusCode);
                // The display text is looked up per row, so each kept subscriber costs one extra
                // lookup besides its driver call.
                String statusText = characteristicSpecValueService.findBusinessSpecValueDisplayValue(SubscriberConstant.SUBSCRIBER_STATUS_ID, statusCode);
                result.setStatusText(statusText);
                list.add(result);
        }

        return list;
    }

    /**
     * Counts cards per status for one customer, and for all of its branch customers when
     * childrenFlag is true. Both customerId and childrenFlag are required. Each customer whose
     * count call succeeds adds four rows. The rows are collected in full and then paged in memory,
     * and pageInfo gets the total row count.
     */
    @Override
    public List<QueryNumberWithSubscriberStatusRespDto> findNumberWithSubscriberStatus(QueryNumberWithSubscriberStatusReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        Long customerId = param.getCustomerId();
        Boolean childrenFlag = param.getChildrenFlag();
        if (customerId == null || childrenFlag == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Customer> customerList = new ArrayList<>();
        // The requested customer is always listed first, followed by the branch customers in the
        // order the relation service returns them.
        Customer customer = customerService.queryCustomerByCustomerId(customerId);
        customerList.add(customer);
        if (childrenFlag) {
            // 统计下级客户
            customerList.addAll(customerReationService.findAllBranchCustomerByCustomerId(customerId));
        }
        List<QueryNumberWithSubscriberStatusRespDto> list = new ArrayList<>();
        for (Customer onceCustomer : customerList) {
            //调用驱动
            ResponseResult<Map<String, String>> response = findCardCountService.callMock(onceCustomer.getCustomerId());
            if ("0".equals(response.getResultCode())) {
                QueryNumberWithSubscriberStatusRespDto result = new QueryNumberWithSubscriberStatusRespDto();
                result.setCustomerId(onceCustomer.getCustomerId());
                result.setCustomerName(onceCustomer.getCustomerName());
                // 正式
                result.setStatusCode("00");
                result.setStatusText("正式期");
                // Each count is a string in the driver map and is parsed with Long.valueOf.
                result.setNumber(Long.valueOf(response.getResult().get("normalnum")));
                list.add(result);

                // 测试期
                result = new QueryNumberWithSubscriberStatusRespDto();
                result.setCustomerId(onceCustomer.getCustomerId());
                result.setCustomerName(onceCustomer.getCustomerName());
                result.setStatusCode("01");
                result.setStatusText("测试期");
                result.setNumber(Long.valueOf(response.getResult().get("testnum")));
                list.add(result);

                // 沉默期
                result = new QueryNumberWithSubscriberStatusRespDto();
                result.setCustomerId(onceCustomer.getCustomerId());
                result.setCustomerName(onceCustomer.getCustomerName());
                result.setStatusCode("02");
                result.setStatusText("沉默期");
                result.setNumber(Long.valueOf(response.getResult().get("sleepnum")));
                list.add(result);

                // 其他
                result = new QueryNumberWithSubscriberStatusRespDto();
                result.setCustomerId(onceCustomer.getCustomerId());
                result.setCustomerName(onceCustomer.getCustomerName());
                result.setStatusCode("03");
                result.setStatusText("其他");
                result.setNumber(Long.valueOf(response.getResult().get("othernum")));
                list.add(result);
            }
        }
        // In-memory paging with a zero-based page number: rows run from pageSize*pageNumber to
        // pageSize*(pageNumber+1), both clamped to the list size. Example: 3 customers give 12
        // rows; pageSize 5 and pageNumber 2 give subList(10, 12), which is 2 rows; pageNumber 3
        // gives subList(12, 12), which is empty.
        int pageSize = pageInfo.getPageSize();
        int pageNumber = pageInfo.getPageNumber();
        // totalNumber is set to the full row count before slicing, so the caller can work out the
        // page count.
        pageInfo.setTotalNumber(list.size());
        // subList returns a view backed by the local list, not a copy.
        return list.subList(Integer.min(pageSize * pageNumber, list.size()), Integer.min(pageSize*(pageNumber+1), list.size()));
    }

    /**
     * Paged product list. The customer list must be non-empty and cardNo is optional. Each
     * subscriber on the page is sent to findCardProdInfo, which drops subscribers whose product
     * call fails.
     */
    @Override
    public List<QueryProduceRespDto> findProduce(CustomerIdAndCardIdReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();

        List<Subscriber> subscribers = subscriberService.findSubscribersByCustomer(
                customerIds, cardNo, pageInfo, null,
                null, true);
        return findCardProdInfo(subscribers.iterator());
    }

    /**
     * Unpaged product export. It writes one CSV line per product, not per card, so the five
     * subscriber columns repeat on each of a card's product lines.
     */
    @Override
    public void downloadProduce(CustomerIdAndCardIdReqDto param, HttpServletResponse response) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();

        List<Subscriber> subscribers = subscriberService.findAllSubscribersByCustomer(
                customerIds, cardNo, null, null,
                true);
        List<QueryProduceRespDto> queryProduceRespDtos = findCardProdInfo(subscribers.iterator());

        if (!CommonUtils.isEmptyList(queryProduceRespDtos)) {
            List<String> lines = new ArrayList<>();
            for (QueryProduceRespDto queryProduceRespDto : queryProduceRespDtos) {
                Long customerId = queryProduceRespDto.getCustomerId();
                String customerName = queryProduceRespDto.getCustomerName();
                String iccid = queryProduceRespDto.getIccid();
                String msisdn = queryProduceRespDto.getMsisdn();
                String imsi = queryProduceRespDto.getImsi();
                // A card with an empty product list adds no lines at all, so it does not appear in
                // the file.
                List<ProduceRespDto> produces = queryProduceRespDto.getProduce();
                for (ProduceRespDto produce : produces) {
                    StringBuffer line = new StringBuffer();
                    line.append(customerId).append(",")
                            .append(customerName).append(",")
                            .append(iccid).append(",")
                            .append(msisdn).append(",")
                            .append(imsi).append(",")
                            .append(produce.getProdId()).append(",")
                            .append(produce.getProdName()).append(",")
                            .append(produce.getProfInfos());
                    lines.add(line.toString());
                }

            }
            String title = "customerId,customerName,iccid,msisdn,imsi,prodId,prodName,prodInfos";

            if (!ExportCsvUtils.exportFile("export", title, lines, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Calls the product driver once per subscriber and keeps only responses with status "0".
     * Failed subscribers are skipped without error, so the result can be shorter than the input.
     * Each kept product is copied with its id and name, plus a profInfos text built from its
     * validity dates.
     */
    private List<QueryProduceRespDto> findCardProdInfo(Iterator<Subscriber> subscribers) {
        List<QueryProduceRespDto> list = new ArrayList<>();

        while (subscribers.hasNext()) {
            Subscriber subscriber = subscribers.next();
            //调用驱动
            QueryProduceByOneLinkRespDto response = findCardProdInfoService.callMockByOne(subscriber);
            QueryProduceRespDto queryProduceRespDto = new QueryProduceRespDto();
            // The DTO is created before this check, but it is added to the list only inside the
            // branch.
            if ("0".equals(response.getStatus())) {
                queryProduceRespDto.setCustomerId(subscriber.getCustomerId());
                queryProduceRespDto.setCustomerName(subscriber.getCustomerName());
                queryProduceRespDto.setIccid(subscriber.getLastICCID());
                queryProduceRespDto.setImsi(subscriber.getImsi());
                queryProduceRespDto.setMsisdn(subscriber.getAccessNumber());

                List<ProduceRespDto> produces = new ArrayList<>();
                List<ProduceDto> produceList = response.getProdinfos();
                for (ProduceDto produce : produceList) {
                    ProduceRespDto produceRespDto = new ProduceRespDto();
                    produceRespDto.setProdId(produce.getProdId());
                    produceRespDto.setProdName(produce.getProdName());
                    // profInfos has the form name:start—end. Both dates use the yyyy/MM/dd
                    // pattern, and the separator between them is an em dash, not a hyphen. The
                    // formatter is created for each product.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    String profInfos = produce.getProdName() + ":" + formatter.format(produce.getProdInstefftime())+"—"+
                            formatter.format(produce.getProdInstexptime());
                    produceRespDto.setProfInfos(profInfos);
                    produces.add(produceRespDto);
                }
                queryProduceRespDto.setProduce(produces);
                list.add(queryProduceRespDto);
            }
        }

        return list;
    }

    /**
     * Paged usage list. It fetches a page of subscribers, has AdapterUtil pack their MSISDNs into
     * one string, and sends that string to the monthly path when queryDate is empty, or to the
     * daily path otherwise.
     */
    @Override
    public List<QueryBusinessUsageRespDto> findGprsAndSmsInfo(FindGprsAndSmsInfoReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        String queryDate = param.getQueryDate();
        List<Subscriber> subscribers = subscriberService.findSubscribersByCustomer(
                customerIds, cardNo, pageInfo, null,
                null, true);
        // The usage services work on this packed MSISDN string, not on Subscriber objects. Each
        // result row is mapped back to a subscriber by access number.
        String msisdns = AdapterUtil.getMsisdns(subscribers.iterator());
        if (StringUtils.isEmpty(queryDate)) {
            // 没传date,查询整月
            return findGprsAndSmsInfoByMonth(msisdns);
        } else {
            // 传了date,查询某天
            return findGprsAndSmsInfoByDay(msisdns, queryDate);
        }
    }

    /**
     * Monthly usage for a packed MSISDN string. Both the GPRS call and the SMS call must return
     * result code "0", or the result is empty. Entries are then matched by MSISDN: every GPRS
     * entry with status "0" is paired with every SMS entry with status "0" and the same MSISDN. If
     * the SMS list holds one MSISDN twice, that card gets two rows.
     */
    @Override
    public List<QueryBusinessUsageRespDto> findGprsAndSmsInfoByMonth(String msisdns) {
        ResponseResult<List<QueryGprsByOneLinkRespDto>> gprsResponse = batchFindRealtimeGprsInfoService.callOneLink(msisdns);
        ResponseResult<List<QuerySmsByOneLinkRespDto>> smsResponse = batchFindMonthSmsInfoService.callOneLink(msisdns);
        List<QueryBusinessUsageRespDto> list = new ArrayList<>();
        // Both services are always called, even when the first one fails.
        if ("0".equals(gprsResponse.getResultCode()) && "0".equals(smsResponse.getResultCode())) {
            List<QueryGprsByOneLinkRespDto> gprsList = gprsResponse.getResult();
            List<QuerySmsByOneLinkRespDto> smsList = smsResponse.getResult();
            for (QueryGprsByOneLinkRespDto gprsResult : gprsList) {
                if ("0".equals(gprsResult.getStatus())) {
                    for (QuerySmsByOneLinkRespDto smsResult : smsList) {
                        if ("0".equals(smsResult.getStatus()) && gprsResult.getMsisdn().equals(smsResult.getMsisdn())) {
                            String currentMsisdn = gprsResult.getMsisdn();
                            // The subscriber is looked up again by MSISDN for each matched pair. A
                            // number with no subscriber is skipped, so results can be lost here
                            // without any error.
                            Subscriber currentSubscriber = subscriberService.findSubscriberByAccessNumber(currentMsisdn);
                            if (currentSubscriber != null) {
                                QueryBusinessUsageRespDto result = new QueryBusinessUsageRespDto();
                                result.setCustomerId(currentSubscriber.getCustomerId());
                                result.setCustomerName(currentSubscriber.getCustomerName());
                                result.setIccid(currentSubscriber.getLastICCID());
                                result.setMsisdn(currentSubscriber.getAccessNumber());
                                result.setImsi(currentSubscriber.getImsi());

                                // Totals and usage are sent back as the raw strings with a "KB"
                                // unit suffix; no conversion is done.
                                result.setTotalGprs(gprsResult.getGprsTotal() + "KB");
                                result.setUsedGprs(gprsResult.getInGprsFlow() + "KB");
                                // The rate is used divided by total, as a fraction. Example:
                                // inGprsFlow "512" and gprsTotal "2048" give 0.25. If either
                                // string does not parse, the exception is swallowed and the rate
                                // stays unset. Double division does not throw, so a total of 0
                                // gives Infinity, or NaN for 0/0.
                                try {
                                    result.setRateGprs(
                                            Double.parseDouble(gprsResult.getInGprsFlow())
                                            /
                                            Double.parseDouble(gprsResult.getGprsTotal())
                                    );
                                } catch (Exception e) {

                                }

                                // SMS figures get the unit suffix 条 and have the same rate rule as
                                // GPRS.
                                result.setTotalSms(smsResult.getSmsTotal() + "条");
                                result.setUsedSms(smsResult.getInSmsFlow() + "条");
                                try {
                                    result.setRateSms(
                                            Double.parseDouble(smsResult.getInSmsFlow())
                                            /
                                            Double.parseDouble(smsResult.getSmsTotal())
                                    );
                                } catch (Exception e) {

                                }

                                // mock
                                result.setTotalCall("300");
                                // The call figures are the constants 300 and 118 for every row,
                                // whatever the input, so the call rate is always 118/300.0, about
                                // 0.393.
                                result.setUsedCall("118");
                                try {
                                    result.setRateCall(118/ 300.0);
                                } catch (Exception e) {

                                }
                                list.add(result);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Daily usage for one queryDate, using the same call, status check, MSISDN pairing and
     * subscriber lookup as the monthly path. Only the used GPRS, SMS and call fields are filled.
     * Totals and rates are never set on these DTOs.
     */
    private List<QueryBusinessUsageRespDto> findGprsAndSmsInfoByDay(String msisdns, String queryDate) {
        ResponseResult<List<QueryGprsByOneLinkRespDto>> gprsResponse = batchFindRealtimeGprsInfoByDayService.callOneLink(msisdns, queryDate);
        ResponseResult<List<QuerySmsByOneLinkRespDto>> smsResponse = batchFindMonthSmsInfoByDayService.callOneLink(msisdns, queryDate);
        List<QueryBusinessUsageRespDto> list = new ArrayList<>();
        if ("0".equals(gprsResponse.getResultCode()) && "0".equals(smsResponse.getResultCode())) {
            List<QueryGprsByOneLinkRespDto> gprsList = gprsResponse.getResult();
            List<QuerySmsByOneLinkRespDto> smsList = smsResponse.getResult();
            for (QueryGprsByOneLinkRespDto gprsResult : gprsList) {
                if ("0".equals(gprsResult.getStatus())) {
                    for (QuerySmsByOneLinkRespDto smsResult : smsList) {
                        if ("0".equals(smsResult.getStatus()) && gprsResult.getMsisdn().equals(smsResult.getMsisdn())) {
                            String currentMsisdn = gprsResult.getMsisdn();
                            Subscriber currentSubscriber = subscriberService.findSubscriberByAccessNumber(currentMsisdn);
                            if (currentSubscriber != null) {
                                QueryBusinessUsageRespDto result = new QueryBusinessUsageRespDto();
                                result.setCustomerId(currentSubscriber.getCustomerId());
                                result.setCustomerName(currentSubscriber.getCustomerName());
                                result.setIccid(currentSubscriber.getLastICCID());
                                result.setMsisdn(currentSubscriber.getAccessNumber());
                                result.setImsi(currentSubscriber.getImsi());

                                result.setUsedGprs(gprsResult.getInGprsFlow() + "KB");
                                result.setUsedSms(smsResult.getInSmsFlow() + "条");
                                // mock
                                result.setUsedCall("118");
                                // Rows are added in GPRS-result order, then in SMS-result order
                                // within each GPRS entry, not in subscriber order.
                                list.add(result);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unpaged usage export. It uses the same month-or-day choice as findGprsAndSmsInfo, but
     * fetches all matching subscribers. In day mode the total columns come from fields the daily
     * path never sets.
     */
    @Override
    public void downloadGprsAndSmsInfo(FindGprsAndSmsInfoReqDto param, HttpServletResponse response) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        String queryDate = param.getQueryDate();
        List<Subscriber> subscribers = subscriberService.findAllSubscribersByCustomer(
                customerIds, cardNo, null, null,
                true);
        String msisdns = AdapterUtil.getMsisdns(subscribers.iterator());
        List<QueryBusinessUsageRespDto> list;
        if (StringUtils.isEmpty(queryDate)) {
            // 没传date,查询整月
            list = findGprsAndSmsInfoByMonth(msisdns);
        } else {
            // 传了date,查询某天
            list = findGprsAndSmsInfoByDay(msisdns, queryDate);
        }
        // Rows always have eleven columns in the order of the header below. Rate values are not
        // exported.
        if (!CommonUtils.isEmptyList(list)) {
            List<String> lines = new ArrayList<>();

            for (QueryBusinessUsageRespDto result : list) {

                StringBuffer line = new StringBuffer();
                line.append(result.getCustomerId()).append(",")
                        .append(result.getCustomerName()).append(",")
                        .append(result.getIccid()).append(",")
                        .append(result.getMsisdn()).append(",")
                        .append(result.getImsi()).append(",")
                        .append(result.getTotalGprs()).append(",")
                        .append(result.getUsedGprs()).append(",")
                        .append(result.getTotalSms()).append(",")
                        .append(result.getUsedSms()).append(",")
                        .append(result.getTotalCall()).append(",")
                        .append(result.getUsedCall());
                lines.add(line.toString());
            }
            String title = "customerId,customerName,iccid,msisdn,imsi,totalGprs,usedGprs,totalSms,usedSms,totalCall,usedCall";

            if (!ExportCsvUtils.exportFile("export", title, lines, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Paged bill query. After the usual customer list check, the page of subscribers is passed as
     * an iterator to the bill driver, and its raw List is returned unchanged.
     */
    @Override
    public List findBill(CustomerIdAndCardIdReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        List<Subscriber> subscribers = subscriberService.findSubscribersByCustomer(
                customerIds, cardNo, pageInfo, null,
                null, true);
        //调用驱动
        return findBillService.callOneLink(subscribers.iterator());
    }

    /**
     * Paged balance query. It checks the request like findBill and delegates the whole page to
     * findBalanceRrealSingleService, which builds the DTOs.
     */
    @Override
    public List<QueryBalanceRespDto> findBalance(CustomerIdAndCardIdReqDto param, PageInfo pageInfo) throws BaseException{
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        List<Subscriber> subscribers = subscriberService.findSubscribersByCustomer(
                customerIds, cardNo, pageInfo, null,
                null, true);
        //调用驱动
        return findBalanceRrealSingleService.callOneLink(subscribers.iterator());
    }

    /**
     * Unpaged balance export. It calls the same driver as findBalance, so exported rows match the
     * list rows apart from paging. The cost and balance columns follow the five subscriber
     * columns.
     */
    @Override
    public void downloadBalance(CustomerIdAndCardIdReqDto param, HttpServletResponse response) throws BaseException {
        if (param == null) {
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIds = param.getCustomerIdList();
        if (CommonUtils.isEmptyList(customerIds)) {
            throw new BaseException("1", "业务参数错误");
        }
        String cardNo = param.getCardNo();
        List<Subscriber> subscribers = subscriberService.findAllSubscribersByCustomer(
                customerIds, cardNo, null, null,
                true);
        //调用驱动
        List<QueryBalanceRespDto> list = findBalanceRrealSingleService.callOneLink(subscribers.iterator());
        if (!CommonUtils.isEmptyList(list)) {
            List<String> lines = new ArrayList<>();
            for (QueryBalanceRespDto result : list) {

                StringBuffer line = new StringBuffer();
                line.append(result.getCustomerId()).append(",")
                        .append(result.getCustomerName()).append(",")
                        .append(result.getIccid()).append(",")
                        .append(result.getMsisdn()).append(",")
                        .append(result.getImsi()).append(",")
                        .append(result.getCost()).append(",")
                        .append(result.getBalance());
                lines.add(line.toString());
            }
            String title = "customerId,customerName,iccid,msisdn,imsi,cost,balance";

            if (!ExportCsvUtils.exportFile("export", title, lines, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    private <T> List<T> getResultInOnePage(List<T> result, int pageSize, int pageNumber) throws BaseException{
        if (pageSize > 0 && pageNumber > 0) {
            if (pageSize * (pageNumber - 1) >= result.size()) {
                throw new BaseException("分页参数错误");
            }
            return result.subList(pageSize * (pageNumber - 1), Integer.min(pageSize * pageNumber, result.size()));
        } else {
            throw new BaseException("分页参数错误");
        }
    }

    /**
     * Paged card position list. validatorQueryCardPosition runs first, so a missing page size, or
     * both filters missing, fails before any lookup. Each subscriber on the page gets one position
     * lookup, by ICCID only.
     */
    @Override
    public List<QueryCardPositionRespDto> findCardPosition(QueryCardPositionReqDto queryCardPositionReqDto, PageInfo pageInfo)
            throws BaseException {
        validatorQueryCardPosition(queryCardPositionReqDto, pageInfo);
        List<QueryCardPositionRespDto> queryCardPositionRespDtoList = new ArrayList<>();

        List<Subscriber> pageSubs = subscriberService.findSubscribersByCustomer(queryCardPositionReqDto.getCustomerIdList(),
                queryCardPositionReqDto.getCardNo(), pageInfo, null, null, true);
        //获取上面响应信息中subscribers分页返回的msisdn,
        if (null != pageSubs && pageSubs.size() > 0) {
            for (Subscriber subscriber : pageSubs) {
                QueryCardPositionRespDto queryCardPositionRespDto = new QueryCardPositionRespDto();
                queryCardPositionRespDto.setCustomerId(subscriber.getCustomerId());
                queryCardPositionRespDto.setCustomerName(subscriber.getCustomerName());
                queryCardPositionRespDto.setIccid(subscriber.getLastICCID());
                queryCardPositionRespDto.setImsi(subscriber.getImsi());
                queryCardPositionRespDto.setMsisdn(subscriber.getAccessNumber());
                //根据cardNo获取手机服务位置
                QueryCardPositionRespDto queryCardPositionRespDto1 = queryCardPositionService
                        .findCardPostionByCardNo(subscriber.getLastICCID(), null, null);
                // Only longitude and latitude come from the lookup result. Identity fields come
                // from the Subscriber, not from the lookup.
                queryCardPositionRespDto.setLon(queryCardPositionRespDto1.getLon());
                queryCardPositionRespDto.setLat(queryCardPositionRespDto1.getLat());
                queryCardPositionRespDtoList.add(queryCardPositionRespDto);
            }
        }
        return queryCardPositionRespDtoList;
    }

    /**
     * Unpaged position export. Unlike findCardPosition, it does not validate paging. It passes
     * ICCID, access number and IMSI to the position lookup, where the list method passes only
     * ICCID.
     */
    @Override
    public void downloadCardPosition(QueryCardPositionReqDto queryCardPositionReqDto, HttpServletResponse response) {
        //导出不需要分页信息
        if (queryCardPositionReqDto == null) {
            throw new BaseException("queryCardPositionReqDto必传");
        }
        List<Long> customerIdList = queryCardPositionReqDto.getCustomerIdList();
        String cardNo = queryCardPositionReqDto.getCardNo();
        // Only a null customer list counts as absent here. An empty list together with a blank
        // cardNo passes this check.
        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }
        List<Subscriber> listSubs = subscriberService.findAllSubscribersByCustomer(customerIdList, cardNo,
                null, null, true);
        List<String> csvList = new ArrayList<>();
        if (null != listSubs && listSubs.size() > 0) {
            for (Subscriber subscriber : listSubs) {
                //根据cardNo获取手机服务位置
                QueryCardPositionRespDto queryCardPositionRespDto = queryCardPositionService
                        .findCardPostionByCardNo(subscriber.getLastICCID(), subscriber.getAccessNumber(), subscriber.getImsi());

                // In this export IMSI comes before MSISDN, which is the reverse of the status,
                // product, usage and balance exports. The header below follows this order.
                StringBuffer lineData = new StringBuffer()
                        .append(subscriber.getCustomerId()).append(",")
                        .append(subscriber.getCustomerName()).append(",")
                        .append(subscriber.getLastICCID()).append(",")
                        .append(subscriber.getImsi()).append(",")
                        .append(subscriber.getAccessNumber()).append(",");
                // If the lookup returns null, the row stops after the MSISDN column with no
                // latitude or longitude. When it is not null, latitude is written before
                // longitude, matching the header.
                if (null != queryCardPositionRespDto) {
                    lineData.append(queryCardPositionRespDto.getLat()).append(",")
                            .append(queryCardPositionRespDto.getLon()).append(",");
                }
                csvList.add(lineData.toString());
            }
            String sTitle = "customerId,customerName,iccid,imsi,msisdn,latitude,longitude";
            if (!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Paged communication status list. It needs a non-null request, and a non-null customer list
     * or a non-blank cardNo. For each subscriber it copies the six raw flags from the driver, then
     * builds displayApn from cmnet and cmwap and displayService from the four issign flags.
     */
    @Override
    public List<QueryCommunicationCardStatusRespDto> findCommunicationCardStatus(QueryCommunicationCardStatusReqDto param, PageInfo pageInfo) throws BaseException{
        if(param==null){
            throw new BaseException("1", "业务参数错误");
        }
        List<Long> customerIdList = param.getCustomerIdList();
        String cardNo = param.getCardNo();
        // An empty but non-null customer list passes this check, which is looser than the
        // non-empty rule used by the status, product, usage, bill and balance queries.
        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("1", "业务参数错误");
        }
        //subscribers分页返回
        List<Subscriber> listSubs = subscriberService.findSubscribersByCustomer(customerIdList, cardNo,
                pageInfo, null, null, true);
        List<QueryCommunicationCardStatusRespDto> queryCommunicationCardStatusRespDtoList = new ArrayList<>();
        if (null != listSubs && listSubs.size() > 0) {
            for (Subscriber subscriber : listSubs) {
                QueryCommunicationCardStatusRespDto queryCommunicationCardStatusRespDto = new QueryCommunicationCardStatusRespDto();
                queryCommunicationCardStatusRespDto.setCustomerId(subscriber.getCustomerId());
                queryCommunicationCardStatusRespDto.setCustomerName(subscriber.getCustomerName());
                queryCommunicationCardStatusRespDto.setIccid(subscriber.getLastICCID());
                queryCommunicationCardStatusRespDto.setImsi(subscriber.getImsi());
                queryCommunicationCardStatusRespDto.setMsisdn(subscriber.getAccessNumber());
                //根据cardNo获取通信状态
                QueryCommunicationCardStatusRespDto queryCommunicationCardStatusRespDto1 = queryCommunicationCardStatusService
                        .findCommunicationCardStatusByCardNo(subscriber.getLastICCID(), null, null);
                // The raw flags are copied as is. Below they are read back from this DTO, not from
                // the driver result, so the two must stay in step.
                queryCommunicationCardStatusRespDto.setCmnet(queryCommunicationCardStatusRespDto1.getCmnet());
                queryCommunicationCardStatusRespDto.setCmwap(queryCommunicationCardStatusRespDto1.getCmwap());
                queryCommunicationCardStatusRespDto.setIssignApn(queryCommunicationCardStatusRespDto1.getIssignApn());
                queryCommunicationCardStatusRespDto.setIssignCall(queryCommunicationCardStatusRespDto1.getIssignCall());
                queryCommunicationCardStatusRespDto.setIssignGprs(queryCommunicationCardStatusRespDto1.getIssignGprs());
                queryCommunicationCardStatusRespDto.setIssignSms(queryCommunicationCardStatusRespDto1.getIssignSms());

                // displayApn is built in two lists: APNs whose flag is "1" go into the open list,
                // and those whose flag is "0" go into the paused list. Any other flag value,
                // including null, is left out of both.
                String passDisplayApn = null;
                String pauseDisplayApn = null;

                //根据驱动返回的信息 赋值到前端的显示字段
                //displayApn
                if ("1".equals(queryCommunicationCardStatusRespDto.getCmnet())) {
                    passDisplayApn = "cmnet";
                } else if ("0".equals(queryCommunicationCardStatusRespDto.getCmnet())) {
                    pauseDisplayApn = "cmnet";
                }
                //判断cmwap情况
                if ((null != passDisplayApn) && "1".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    passDisplayApn += "、cmwap";
                } else if ((null == passDisplayApn) && "1".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    passDisplayApn = "cmwap";
                } else if ((null != pauseDisplayApn) && "0".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    pauseDisplayApn += "、cmwap";
                } else if ((null == pauseDisplayApn) && "0".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    pauseDisplayApn = "cmwap";
                }
                //判断是否有开始暂停状态 给displayApn赋值
                if (null != passDisplayApn) {
                    passDisplayApn += "开通";
                }
                if (null != pauseDisplayApn) {
                    pauseDisplayApn += "暂停";
                }
                // When both lists exist, the open list gets a full-width semicolon so that the
                // final join reads open；paused. A missing list becomes "" so the join never prints
                // "null". Example: cmnet "1" and cmwap "0" give cmnet开通；cmwap暂停. If neither flag
                // is "0" or "1", the result is an empty string.
                if (null != passDisplayApn && null != pauseDisplayApn) {
                    passDisplayApn += "；";
                } else if (null != passDisplayApn && null == pauseDisplayApn) {
                    pauseDisplayApn = "";
                } else if (null == passDisplayApn && null != pauseDisplayApn) {
                    passDisplayApn = "";
                } else if (null == passDisplayApn && null == pauseDisplayApn) {
                    passDisplayApn = "";
                    pauseDisplayApn = "";
                }

                // displayService uses the same open and paused rules as displayApn, over the four
                // flags in fixed order: issignApn, issignCall, issignGprs, issignSms.
                String passDisplayService = null;
                String pauseDisplayService = null;

                //displayService
                //先判断apn情况
                if ("1".equals(queryCommunicationCardStatusRespDto.getIssignApn())) {
                    passDisplayService = "issignApn";
                } else if ("0".equals(queryCommunicationCardStatusRespDto.getIssignApn())) {
                    pauseDisplayService = "issignApn";
                }
                //判断issignCall情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    passDisplayService += "、issignCall";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    passDisplayService = "issignCall";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    pauseDisplayService += "、issignCall";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    pauseDisplayService = "issignCall";
                }
                //判断issignGprs情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    passDisplayService += "、issignGprs";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    passDisplayService = "issignGprs";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    pauseDisplayService += "、issignGprs";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    pauseDisplayService = "issignGprs";
                }
                //判断issignSms情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    passDisplayService += "、issignSms";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    passDisplayService = "issignSms";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    pauseDisplayService += "、issignSms";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    pauseDisplayService = "issignSms";
                }
                //判断是否有开始暂停状态 给displayService赋值
                if (null != passDisplayService) {
                    passDisplayService += "开通";
                }
                if (null != pauseDisplayService) {
                    pauseDisplayService += "暂停";
                }
                // Continuing that example, the final text is
                // issignApn、issignGprs开通；issignCall、issignSms暂停.
                if (null != passDisplayService && null != pauseDisplayService) {
                    passDisplayService += "；";
                } else if (null != passDisplayService && null == pauseDisplayService) {
                    pauseDisplayService = "";
                } else if (null == passDisplayService && null != pauseDisplayService) {
                    passDisplayService = "";
                } else if (null == passDisplayService && null == pauseDisplayService) {
                    passDisplayService = "";
                    pauseDisplayService = "";
                }
                // The open part always comes first. Both parts are non-null by this point, thanks
                // to the branch above.
                queryCommunicationCardStatusRespDto.setDisplayApn(passDisplayApn + pauseDisplayApn);
                queryCommunicationCardStatusRespDto.setDisplayService(passDisplayService + pauseDisplayService);
                queryCommunicationCardStatusRespDtoList.add(queryCommunicationCardStatusRespDto);
            }
        }
        return queryCommunicationCardStatusRespDtoList;

    }

    /**
     * Unpaged communication status export. It repeats the display logic of
     * findCommunicationCardStatus line for line, so a change to either copy must be made in both.
     * It passes ICCID, access number and IMSI to the lookup, where the list method passes only
     * ICCID.
     */
    @Override
    public void downloadCommunicationCardStatus(QueryCommunicationCardStatusReqDto queryCommunicationCardStatusReqDto, HttpServletResponse response) {
        //导出不需要分页信息
        if (queryCommunicationCardStatusReqDto == null) {
            throw new BaseException("businessParams必传");
        }
        List<Long> customerIdList = queryCommunicationCardStatusReqDto.getCustomerIdList();
        String cardNo = queryCommunicationCardStatusReqDto.getCardNo();
        // Same rule as the list method: only a null customer list counts as absent, so an empty
        // list with a blank cardNo gets through.
        if (customerIdList == null && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerId、cardNo请至少填写一个");
        }
        List<Subscriber> listSubs = subscriberService.findAllSubscribersByCustomer(customerIdList, cardNo,
                null, null, true);
        List<String> csvList = new ArrayList<>();
        if (null != listSubs && listSubs.size() > 0) {
            for (Subscriber subscriber : listSubs) {
                QueryCommunicationCardStatusRespDto queryCommunicationCardStatusRespDto =
                        queryCommunicationCardStatusService.findCommunicationCardStatusByCardNo(
                                subscriber.getLastICCID(), subscriber.getAccessNumber(), subscriber.getImsi());
                // Same two-list build as in findCommunicationCardStatus, but the flags are read
                // straight from the driver result, since this method builds no response DTO.
                String passDisplayApn = null;
                String pauseDisplayApn = null;

                //根据驱动返回的信息 赋值到前端的显示字段
                if ("1".equals(queryCommunicationCardStatusRespDto.getCmnet())) {
                    passDisplayApn = "cmnet";
                } else if ("0".equals(queryCommunicationCardStatusRespDto.getCmnet())) {
                    pauseDisplayApn = "cmnet";
                }
                if (null != passDisplayApn && "1".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    passDisplayApn += "、cmwap";
                } else if ((null == passDisplayApn) && "1".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    passDisplayApn = "cmwap";
                } else if ((null != pauseDisplayApn) && "0".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    pauseDisplayApn += "、cmwap";
                } else if ((null == pauseDisplayApn) && "0".equals(queryCommunicationCardStatusRespDto.getCmwap())) {
                    pauseDisplayApn = "cmwap";
                }
                if (null != passDisplayApn) {
                    passDisplayApn += "开通";
                }
                if (null != pauseDisplayApn) {
                    pauseDisplayApn += "暂停";
                }
                if (null != passDisplayApn && null != pauseDisplayApn) {
                    passDisplayApn += "；";
                } else if (null != passDisplayApn && null == pauseDisplayApn) {
                    pauseDisplayApn = "";
                } else if (null == passDisplayApn && null != pauseDisplayApn) {
                    passDisplayApn = "";
                } else if (null == passDisplayApn && null == pauseDisplayApn) {
                    passDisplayApn = "";
                    pauseDisplayApn = "";
                }

                // Same service display rules and flag order as the list method: issignApn,
                // issignCall, issignGprs, issignSms.
                String passDisplayService = null;
                String pauseDisplayService = null;
                //先判断apn情况
                if ("1".equals(queryCommunicationCardStatusRespDto.getIssignApn())) {
                    passDisplayService = "issignApn";
                } else if ("0".equals(queryCommunicationCardStatusRespDto.getIssignApn())) {
                    pauseDisplayService = "issignApn";
                }
                //判断issignCall情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    passDisplayService += "、issignCall";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    passDisplayService = "issignCall";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    pauseDisplayService += "、issignCall";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignCall())) {
                    pauseDisplayService = "issignCall";
                }
                //判断issignGprs情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    passDisplayService += "、issignGprs";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    passDisplayService = "issignGprs";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    pauseDisplayService += "、issignGprs";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignGprs())) {
                    pauseDisplayService = "issignGprs";
                }
                //判断issignSms情况
                if ((null != passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    passDisplayService += "、issignSms";
                } else if ((null == passDisplayService) && "1".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    passDisplayService = "issignSms";
                } else if ((null != pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    pauseDisplayService += "、issignSms";
                } else if ((null == pauseDisplayService) && "0".equals(queryCommunicationCardStatusRespDto.getIssignSms())) {
                    pauseDisplayService = "issignSms";
                }
                //分离出来的issign如果有string 就说明开通了 后面加开通
                if (null != passDisplayService) {
                    passDisplayService += "开通";
                }
                if (null != pauseDisplayService) {
                    pauseDisplayService += "暂停";
                }
                if (null != passDisplayService && null != pauseDisplayService) {
                    passDisplayService += "；";
                } else if (null != passDisplayService && null == pauseDisplayService) {
                    pauseDisplayService = "";
                } else if (null == passDisplayService && null != pauseDisplayService) {
                    passDisplayService = "";
                } else if (null == passDisplayService && null == pauseDisplayService) {
                    passDisplayService = "";
                    pauseDisplayService = "";
                }

                // Identity columns come in the order customerId, customerName, iccid, imsi,
                // msisdn, as in the position export. Each one ends with a comma.
                StringBuffer lineData = new StringBuffer()
                        .append(subscriber.getCustomerId()).append(",")
                        .append(subscriber.getCustomerName()).append(",")
                        .append(subscriber.getLastICCID()).append(",")
                        .append(subscriber.getImsi()).append(",")
                        .append(subscriber.getAccessNumber()).append(",");
                if (null != queryCommunicationCardStatusRespDto) {

                    // Writes the six raw flags, then the two joined display texts. The open and
                    // paused parts are written next to each other with no separator other than the
                    // semicolon added earlier. Each column ends with a comma.
                    lineData.append(queryCommunicationCardStatusRespDto.getCmnet()).append(",")
                            .append(queryCommunicationCardStatusRespDto.getCmwap()).append(",")
                            .append(queryCommunicationCardStatusRespDto.getIssignApn()).append(",")
                            .append(queryCommunicationCardStatusRespDto.getIssignCall()).append(",")
                            .append(queryCommunicationCardStatusRespDto.getIssignGprs()).append(",")
                            .append(queryCommunicationCardStatusRespDto.getIssignSms()).append(",")
                            .append(passDisplayApn).append(pauseDisplayApn).append(",")
                            .append(passDisplayService).append(pauseDisplayService).append(",");
                }
                csvList.add(lineData.toString());
            }
            // Column order in this header must stay in step with the appends above: five identity
            // columns, six flags, then displayApn and displayService.
            String sTitle = "customerId,customerName,iccid,imsi,msisdn,cmnet,cmwap,issignApn,issignCall,issignGprs,issignSms,displayApn,displayService";
            if (!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)) {
                log.error("生成csv文件失败");
            }
        }
    }

    /**
     * Checks the paged position query in this order: page number, page size, request, filters. A
     * page number of 0 is accepted and only negative values fail. The page size must be at least
     * 1. A null request fails, and so does a request whose customer list is null and whose cardNo
     * is blank.
     */
    private void validatorQueryCardPosition(QueryCardPositionReqDto queryCardPositionReqDto, PageInfo pageInfo) throws BaseException {
        if (0 > pageInfo.getPageNumber()) {
            throw new BaseException("pageNumber不能为空");
        } else if (0 >= pageInfo.getPageSize()) {
            throw new BaseException("pageSize不能为空");
        } else if (null == queryCardPositionReqDto) {
            throw new BaseException("queryCardPositionReqDto不能为空");
        }
        String cardNo = queryCardPositionReqDto.getCardNo();
        List<Long> list = queryCardPositionReqDto.getCustomerIdList();
        // An empty but non-null customer list counts as given here, so it passes when cardNo is
        // blank.
        if (null == list && StringUtils.isEmpty(cardNo)) {
            throw new BaseException("customerIdList、cardNo不能同时为空");
        }
    }
}
