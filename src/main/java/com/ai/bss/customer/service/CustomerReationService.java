/*
 * Collects a customer's descendants by a breadth-first walk over the parent_customer_id column,
 * issuing one JdbcTemplate query for each customer visited.
 */
package com.ai.bss.customer.service;

import com.ai.bss.customer.model.Customer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The customer hierarchy: each customer may have a parent customer.
 */
@Service
public class CustomerReationService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Every customer below the given one, at any depth, nearest first.
     */
    public List<Customer> findAllBranchCustomerByCustomerId(Long customerId) {
        List<Customer> branches = new ArrayList<>();
        List<Long> parents = new ArrayList<>();
        // The starting id is queued but never added to branches, so the result excludes it.
        parents.add(customerId);
        // parents grows while the loop runs and serves as the queue, since the bound is re-read on
        // each pass; the loop ends once every queued id has been queried. Example: root 1 with
        // children 2 and 3, and 4 under 2, queries 1, 2, 3, 4 and returns 2, 3, 4.
        for (int i = 0; i < parents.size(); i++) {
            List<Customer> children = jdbcTemplate.query(
                    "select customer_id, customer_name, parent_customer_id from customer where parent_customer_id = ? order by customer_id",
                    new BeanPropertyRowMapper<>(Customer.class), parents.get(i));
            for (Customer child : children) {
                branches.add(child);
                parents.add(child.getCustomerId());
            }
        }
        return branches;
    }
}
