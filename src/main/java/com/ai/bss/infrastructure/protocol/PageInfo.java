package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/**
 * One page of a lookup: the page number counts from 0; the lookup sets the total number of matches.
 */
@Data
public class PageInfo {
    private int pageNumber;
    private int pageSize;
    private int totalNumber;

    /**
     * totalNumber stays 0 until a lookup sets it.
     */
    public PageInfo(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
