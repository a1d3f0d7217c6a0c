package com.ai.bss.characteristic.spec.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The coded values of characteristic specifications, such as the subscriber status, and their
 * display text.
 */
@Service
public class CharacteristicSpecValueService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The display text of value under the given specification, or null when it has none.
     */
    public String findBusinessSpecValueDisplayValue(Long specId, String value) {
        List<String> list = jdbcTemplate.queryForList(
                "select display_value from characteristic_spec_value where spec_id = ? and spec_value = ?",
                String.class, specId, value);
        // queryForList never returns null, so an empty list means no display text. If several rows
        // match, the first one the database returns wins, as the query has no order.
        return list.isEmpty() ? null : list.get(0);
    }
}
