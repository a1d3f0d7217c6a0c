/*
 * Wraps RestTemplate for the two card platforms: oneLink and ctboss build a GET from a base URL, a
 * path and name/value pairs, change POSTs a form, and call turns transport errors and empty bodies
 * into BaseException. The static helpers read an answer map without throwing on a failed or empty
 * answer: rows and first give empty collections, and str gives null for a missing key. The card
 * and usage methods combine both layers for the services.
 */
package com.ai.bss.business.adapter.utils;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.constant.AdapterConstant;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * HTTP client of the OneLink and CT-BOSS platforms, shared by the drivers. Every platform answer is
 * a map {status, message, result: [rows]}, status "0" meaning success.
 */
@Component
public class PlatformClient {
    /**
     * The base URLs come from configuration, and each path is appended as is, for example the
     * OneLink base plus "/card".
     */
    @Value("${platform.onelink.url}")
    private String oneLinkUrl;
    @Value("${platform.ctboss.url}")
    private String ctbossUrl;

    /**
     * One RestTemplate, built with defaults, serves every call from every service.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * GET a OneLink path; params are name/value pairs, empty values left out.
     */
    public Map<String, Object> oneLink(String path, String... params) {
        return get(oneLinkUrl + path, params);
    }

    public Map<String, Object> ctboss(String path, String... params) {
        return get(ctbossUrl + path, params);
    }

    /**
     * POSTs a change to CT-BOSS; a non-zero platform status is thrown as BaseException.
     */
    public void change(String... params) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // params run as name, value, name, value; a null or empty value drops its pair, so callers
        // can pass unused identifiers as null.
        for (int i = 0; i < params.length; i += 2) {
            if (StringUtils.isNotEmpty(params[i + 1])) {
                form.add(params[i], params[i + 1]);
            }
        }
        Map<String, Object> answer = call(() -> restTemplate.postForObject(ctbossUrl + "/change", form, Map.class));
        // A missing status also fails isOk, so it is thrown as well.
        if (!isOk(answer)) {
            throw new BaseException(str(answer, "message"));
        }
    }

    /**
     * The OneLink row of the card named by whichever identifier is given; empty when unknown.
     */
    public Map<String, Object> card(String iccid, String msisdn, String imsi) {
        return first(oneLink("/card", "iccid", iccid, "msisdn", msisdn, "imsi", imsi));
    }

    public Map<String, Object> card(Subscriber subscriber) {
        return first(oneLink("/card", ids(subscriber)));
    }

    /**
     * The card a bare card number names (iccid, msisdn or imsi); empty when invalid or unknown.
     */
    public Map<String, Object> card(String cardNo) {
        // The kind returned is sent as the query parameter name, so it lines up with the "iccid",
        // "msisdn" and "imsi" names the other card lookups use.
        String kind = AdapterUtil.vaildateCardNo(cardNo);
        if (AdapterConstant.INVALID_CARD_NO.equals(kind)) {
            return Collections.emptyMap();
        }
        return first(oneLink("/card", kind, cardNo));
    }

    public List<Map<String, Object>> customerCards(Long customerId) {
        // A failed answer gives an empty list here, which can't be told apart from a customer with
        // no cards.
        return rows(oneLink("/cards", "customerId", String.valueOf(customerId)));
    }

    /**
     * Usage of the msisdns ("_"-joined) this month, or on queryDate (yyyy-MM-dd), for kind "gprs" or
     * "sms": each row given to the mapper as {msisdn, status, total, in-package use, use beyond it}.
     */
    public <T> ResponseResult<List<T>> usage(String msisdns, String queryDate, String kind, Function<String[], T> mapper) {
        Map<String, Object> answer = oneLink("/usage", "msisdns", msisdns, "date", queryDate);
        if (!isOk(answer)) {
            return ResponseResult.error(str(answer, "message"));
        }
        List<T> list = new ArrayList<>();
        for (Map<String, Object> row : rows(answer)) {
            // Slots 2 to 4 stay null for a row whose status isn't "0", and the mapper still
            // receives that row.
            String[] values = {str(row, "msisdn"), str(row, "status"), null, null, null};
            if ("0".equals(values[1])) {
                // The field names come from kind, for example "gprsTotal" and "gprsUsed"; a
                // missing or non-numeric value throws NumberFormatException.
                long total = Long.parseLong(str(row, kind + "Total"));
                long used = Long.parseLong(str(row, kind + "Used"));
                values[2] = String.valueOf(total);
                // Use is split at the quota: total 100 with used 130 gives 100 inside and 30
                // beyond; used 60 gives 60 and 0.
                values[3] = String.valueOf(Math.min(used, total));
                values[4] = String.valueOf(Math.max(0, used - total));
            }
            list.add(mapper.apply(values));
        }
        return ResponseResult.sucess(list);
    }

    public static String[] ids(Subscriber subscriber) {
        // The pair order matches what oneLink and ctboss expect; a null identifier is dropped from
        // the query.
        return new String[]{"iccid", subscriber.getLastICCID(), "msisdn", subscriber.getAccessNumber(), "imsi", subscriber.getImsi()};
    }

    /**
     * Copies the subscriber's customer and card fields onto a response dto.
     */
    public static <T> T withCard(T dto, Subscriber subscriber) {
        // BeanWrapper sets properties by name, so every dto passed here needs writable customerId,
        // customerName, iccid, imsi and msisdn properties.
        BeanWrapper bean = new BeanWrapperImpl(dto);
        bean.setPropertyValue("customerId", subscriber.getCustomerId());
        bean.setPropertyValue("customerName", subscriber.getCustomerName());
        bean.setPropertyValue("iccid", subscriber.getLastICCID());
        bean.setPropertyValue("imsi", subscriber.getImsi());
        bean.setPropertyValue("msisdn", subscriber.getAccessNumber());
        return dto;
    }

    public static boolean isOk(Map<String, Object> answer) {
        // str returns null for a missing status, and "0".equals(null) is false, so a missing
        // status is not ok.
        return "0".equals(str(answer, "status"));
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Map<String, Object> answer) {
        Object result = answer.get("result");
        // A result that is absent or not a list, or any failed status, gives an immutable empty
        // list.
        return isOk(answer) && result instanceof List ? (List<Map<String, Object>>) result : Collections.emptyList();
    }

    public static Map<String, Object> first(Map<String, Object> answer) {
        List<Map<String, Object>> rows = rows(answer);
        // Returns the immutable empty map rather than null, which is why callers test isEmpty and
        // can still call str on the result.
        return rows.isEmpty() ? Collections.emptyMap() : rows.get(0);
    }

    public static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof List ? (List<Map<String, Object>>) value : Collections.emptyList();
    }

    private Map<String, Object> get(String url, String... params) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
        for (int i = 0; i < params.length; i += 2) {
            // The same pair walk and empty-value rule as change.
            if (StringUtils.isNotEmpty(params[i + 1])) {
                builder.queryParam(params[i], params[i + 1]);
            }
        }
        return call(() -> restTemplate.getForObject(builder.build().encode().toUri(), Map.class));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(Supplier<Map> request) {
        try {
            Map<String, Object> answer = request.get();
            // getForObject and postForObject return null for an empty body; treating that as a
            // failure means callers never receive a null answer.
            if (answer == null) {
                throw new BaseException("平台无应答");
            }
            return answer;
        } catch (RestClientException e) {
            throw new BaseException("平台调用失败：" + e.getMessage());
        }
    }
}
