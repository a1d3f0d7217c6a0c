/*
 * Loads one customer row by id through JdbcTemplate, mapping columns to Customer properties by
 * name, and fails with a BaseException when no row matches.
 */
package com.ai.bss.customer.service;

import com.ai.abc.exception.BaseException;
import com.ai.bss.customer.model.Customer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CustomerService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Customer queryCustomerByCustomerId(Long customerId) {
        List<Customer> list = jdbcTemplate.query(
                "select customer_id, customer_name, parent_customer_id from customer where customer_id = ?",
                new BeanPropertyRowMapper<>(Customer.class), customerId);
        // An unknown id throws with code "1" instead of returning null.
        if (list.isEmpty()) {
            throw new BaseException("1", "客户不存在");
        }
        return list.get(0);
    }
}
