/*
 * Holds shared string constants: result codes with their success and failure texts, error messages
 * for bad parameters or missing permission, and labels for card number kinds.
 */
package com.ai.bss.business.adapter.constant;

public class AdapterConstant {
	
	/**
	 * 返回信息码
	 */
	public final static String RESULT_CODE_SUCCESSFUL = "0";
	public final static String RESULT_CODE_FAILED = "1";
	public final static String RESULT_MSG_SUCCESSFUL = "成功";
	public final static String RESULT_MSG_FAILED = "失败";
	/**
	 * CardQueryController.getPageInfo raises this text when a request carries no paging data.
	 */
	public final static String INVALID_BUSSINESS_PARAMS = "业务参数错误";
	public final static String INVALID_PAGE_PARAMS = "分页参数错误";
	public final static String AUTHORITY_ERROR = "该用户没有权限";
	
	/**
	 * 卡号类型
	 */
	public final static String INVALID_CARD_NO = "invalid";
	public final static String ICCID_CARD_NO = "iccid";
	public final static String MSISDN_CARD_NO = "msisdn";
	public final static String IMSI_CARD_NO = "imsi";
}
