/*
 * Builds SQL with a where clause assembled piece by piece, adding bind values to an args list in
 * the same order as the placeholders. buildCustomerCondition, via appendCustomers and
 * appendEquals, supplies the shared clause for the paged and unpaged card searches; a null clause
 * means nothing can match. Every query runs through the private query helper, which then loads
 * each subscriber's service instances.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.subscriber.model.ServiceInst;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Subscriber lookups on the local database; every subscriber comes with its customer's name and its
 * service instances.
 */
@Service
public class SubscriberService {

    /**
     * last_iccid is aliased to lasticcid because BeanPropertyRowMapper would not match the
     * underscored name to lastICCID; the other columns map through their underscored forms.
     */
    private static final String SELECT_SUBSCRIBER = "select s.subscriber_id, s.access_number, s.imsi, s.last_iccid as lasticcid, "
            + "s.customer_id, c.customer_name, s.life_cycle_status from subscriber s join customer c on c.customer_id = s.customer_id";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * One page (page number from 0) of the subscribers of the given customers (all customers when
     * customerIds is null) whose ICCID, IMSI or MSISDN matches cardNo when one is given: equals it
     * when exactMatch, else starts with it; lifeCycleStatus and serviceSpecId narrow the match when
     * given. Sets the page's total number to the count of all matches.
     */
    public List<Subscriber> findSubscribersByCustomer(List<Long> customerIds, String cardNo, PageInfo pageInfo,
            String lifeCycleStatus, Long serviceSpecId, boolean exactMatch) {
        List<Object> args = new ArrayList<>();
        String where = buildCustomerCondition(customerIds, cardNo, lifeCycleStatus, serviceSpecId, exactMatch, args);
        // Null means an empty customer list: the total is zero and no SQL runs.
        if (where == null) {
            pageInfo.setTotalNumber(0);
            return new ArrayList<>();
        }
        // Counts before the paging values join args; selecting from subscriber alone suffices
        // because the clause refers only to s and its own subquery.
        Integer total = jdbcTemplate.queryForObject("select count(*) from subscriber s" + where, Integer.class, args.toArray());
        pageInfo.setTotalNumber(total);
        // Limit and then offset go last, matching placeholder order; the long cast avoids int
        // overflow. Example: page 2 of size 20 gives limit 20 offset 40, rows 41 to 60.
        args.add(pageInfo.getPageSize());
        args.add((long) pageInfo.getPageNumber() * pageInfo.getPageSize());
        return query(SELECT_SUBSCRIBER + where + " order by s.subscriber_id limit ? offset ?", args);
    }

    /**
     * The same match as findSubscribersByCustomer, unpaged.
     */
    public List<Subscriber> findAllSubscribersByCustomer(List<Long> customerIds, String cardNo,
            String lifeCycleStatus, Long serviceSpecId, boolean exactMatch) {
        List<Object> args = new ArrayList<>();
        String where = buildCustomerCondition(customerIds, cardNo, lifeCycleStatus, serviceSpecId, exactMatch, args);
        if (where == null) {
            return new ArrayList<>();
        }
        // Unpaged: every match is loaded, each with its service instances.
        return query(SELECT_SUBSCRIBER + where + " order by s.subscriber_id", args);
    }

    public Subscriber findSubscriberByAccessNumber(String accessNumber) {
        List<Subscriber> list = query(SELECT_SUBSCRIBER + " where s.access_number = ?", Collections.singletonList(accessNumber));
        // With no order by, several rows for one number yield whichever comes first.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The subscribers that match every argument given.
     */
    public List<Subscriber> findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(List<Long> customerIds, String accessNumber,
            String imsi, String iccid) {
        List<Object> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(" where 1 = 1");
        // An empty list ends with no subscribers and no query; null restricts nothing.
        if (!appendCustomers(where, args, customerIds)) {
            return new ArrayList<>();
        }
        // Null or empty values add nothing; with all three empty, only the customers restrict the
        // match.
        appendEquals(where, args, "s.access_number", accessNumber);
        appendEquals(where, args, "s.imsi", imsi);
        appendEquals(where, args, "s.last_iccid", iccid);
        return query(SELECT_SUBSCRIBER + where, args);
    }

    private String buildCustomerCondition(List<Long> customerIds, String cardNo, String lifeCycleStatus,
            Long serviceSpecId, boolean exactMatch, List<Object> args) {
        StringBuilder where = new StringBuilder(" where 1 = 1");
        if (!appendCustomers(where, args, customerIds)) {
            return null;
        }
        // Example: cardNo 123 with exactMatch false binds 123% three times, matching any ICCID,
        // IMSI or MSISDN that starts with 123.
        if (StringUtils.isNotEmpty(cardNo)) {
            String operator = exactMatch ? " = ?" : " like ?";
            String value = exactMatch ? cardNo : cardNo + "%";
            where.append(" and (s.last_iccid").append(operator).append(" or s.imsi").append(operator)
                    .append(" or s.access_number").append(operator).append(")");
            args.add(value);
            args.add(value);
            args.add(value);
        }
        appendEquals(where, args, "s.life_cycle_status", lifeCycleStatus);
        // exists keeps one row per subscriber even when it has several instances of that service.
        if (serviceSpecId != null) {
            where.append(" and exists (select 1 from service_inst si where si.subscriber_id = s.subscriber_id and si.service_spec_id = ?)");
            args.add(serviceSpecId);
        }
        return where.toString();
    }

    private void appendEquals(StringBuilder where, List<Object> args, String column, String value) {
        if (StringUtils.isNotEmpty(value)) {
            where.append(" and ").append(column).append(" = ?");
            args.add(value);
        }
    }

    /**
     * Narrows the match to the given customers (all customers when null); false when the list is
     * empty, so that nothing can match.
     */
    private boolean appendCustomers(StringBuilder where, List<Object> args, List<Long> customerIds) {
        if (customerIds == null) {
            return true;
        }
        // Returning false avoids building an empty in (), which standard SQL does not allow.
        if (customerIds.isEmpty()) {
            return false;
        }
        where.append(" and s.customer_id in (").append(StringUtils.repeat("?", ",", customerIds.size())).append(")");
        args.addAll(customerIds);
        return true;
    }

    private List<Subscriber> query(String sql, List<Object> args) {
        // Args bind by position, so their order must follow the placeholders.
        List<Subscriber> subscribers = jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(Subscriber.class), args.toArray());
        for (Subscriber subscriber : subscribers) {
            // One extra query per subscriber: selecting n rows costs n + 1 queries.
            subscriber.setServiceInsts(jdbcTemplate.query(
                    "select service_inst_id, subscriber_id, service_spec_id, service_status from service_inst where subscriber_id = ? order by service_inst_id",
                    new BeanPropertyRowMapper<>(ServiceInst.class), subscriber.getSubscriberId()));
        }
        return subscribers;
    }
}
