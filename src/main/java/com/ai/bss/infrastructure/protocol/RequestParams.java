package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/**
 * A paged request body: the page number (counting from 1), the page size and the business
 * parameters.
 */
@Data
public class RequestParams<T> {
    private Integer pageNumber;
    private Integer pageSize;
    private T businessParams;

    /**
     * RequestParams counts pages from 1 and PageInfo from 0, so page 1 here is PageInfo page 0.
     */
    public boolean withPage() {
        return pageNumber != null && pageSize != null;
    }
}
