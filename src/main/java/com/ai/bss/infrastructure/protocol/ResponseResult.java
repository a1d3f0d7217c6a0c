/*
 * Builds response envelopes through static factories: the sucess overloads set code "0" and a
 * fixed success message, optionally attaching a result and a total, while error sets only a code
 * and message and leaves result and total null.
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/**
 * The JSON body of every endpoint: result code "0" for success and "1" for failure, a message, the
 * result, and the total for paged answers.
 */
@Data
public class ResponseResult<T> {
    public static final String SUCCESS_CODE = "0";
    public static final String FAILURE_CODE = "1";

    private String resultCode;
    private String resultMsg;
    private T result;
    private Integer total;

    public static <T> ResponseResult<T> sucess() {
        return sucess(null);
    }

    public static <T> ResponseResult<T> sucess(T result) {
        ResponseResult<T> response = new ResponseResult<>();
        response.setResultCode(SUCCESS_CODE);
        response.setResultMsg("成功");
        response.setResult(result);
        return response;
    }

    /**
     * Reuses sucess(result) and then sets total, so paged answers carry both the page's items and
     * the overall match count; the other factories leave total null.
     */
    public static <T> ResponseResult<T> sucess(int total, T result) {
        ResponseResult<T> response = sucess(result);
        response.setTotal(total);
        return response;
    }

    public static <T> ResponseResult<T> error(String message) {
        // Defaults the code to FAILURE_CODE.
        return error(FAILURE_CODE, message);
    }

    public static <T> ResponseResult<T> error(String code, String message) {
        ResponseResult<T> response = new ResponseResult<>();
        response.setResultCode(code);
        response.setResultMsg(message);
        return response;
    }
}
