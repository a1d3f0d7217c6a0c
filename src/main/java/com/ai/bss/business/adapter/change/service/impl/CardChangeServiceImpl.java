/*
 * Handles card status changes, suspend and resume, and communication-sign changes by checking each
 * request DTO and forwarding its card identifiers to ChangeCardStatusService. Single-card
 * operations require exactly one of iccid, imsi or msisdn. Batch operations take comma-separated
 * identifier strings, and a customerId is expanded through SubscriberService into the last ICCIDs
 * of that customer's subscribers. Every public method runs its checks before any downstream call,
 * so a rejected request throws BaseException without reaching ChangeCardStatusService.
 */
package com.ai.bss.business.adapter.change.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.change.service.CardChangeService;
import com.ai.bss.business.adapter.ctboss.card.service.ChangeCardStatusService;
import com.ai.bss.business.dto.adapter.card.request.AlterCommunicationStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchChangeCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchSuspendCardReqDto;
import com.ai.bss.business.dto.adapter.card.request.ChangeSingleCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.SuspendSingleCardReqDto;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName CardChangeServiceImpl
 */
@Service
public class CardChangeServiceImpl implements CardChangeService {

	/**
	 * Used only by findIccidsByCustomer to turn customer ids into ICCID lists.
	 */
	@Autowired
    private SubscriberService subscriberService;

    @Autowired
    ChangeCardStatusService changeCardStatusService;

	/**
	 * 单卡变更状态
	 * @param reqDto {@link ChangeSingleCardStatusReqDto}
	 */
	@Override
	public void changeSingleCardStatus(ChangeSingleCardStatusReqDto reqDto) throws BaseException {
    	// Throws before the downstream call if not exactly one identifier is set or status is
    	// empty.
    	validatorChangeSingleCardStatus(reqDto);

		//切换卡号对应的卡状态
		changeCardStatusService.changeSingleCardStatus(reqDto.getIccid(),
				reqDto.getMsisdn(), reqDto.getImsi(), reqDto.getStatus());
	}

	@Override
	public void batchChangeCardStatus(BatchChangeCardStatusReqDto reqDto) throws BaseException {
		// After this check, either customerId is set alone or exactly one of the three lists is
		// non-empty.
		validatorBatchChangeCardStatus(reqDto);

		Long customerId = reqDto.getCustomerId();
		if (customerId == null) {

			String iccids = reqDto.getIccids();
			String imsis = reqDto.getImsis();
			String msisdns = reqDto.getMsisdns();

			// The argument order here is iccids, imsis, msisdns, while the single-card call passes
			// iccid, msisdn, imsi; check the target's parameter order when editing either call.
			changeCardStatusService.changeBatchCardStatus(iccids, imsis, msisdns, reqDto.getStatus());
		} else {
			// The customer path changes every card of that customer.
			changeCardStatusService.changeBatchCardStatus(findIccidsByCustomer(Arrays.asList(customerId)), null, null, reqDto.getStatus());
		}
	}

	@Override
	public void suspendSingleCard(SuspendSingleCardReqDto reqDto) throws BaseException {
		// Same identifier rule as the single status change, with actionType required instead of
		// status.
		validatorSuspendSingleCard(reqDto);
		changeCardStatusService.suspendCards(reqDto.getIccid(), reqDto.getImsi(), reqDto.getMsisdn(), reqDto.getActionType());
	}

	@Override
	public void batchSuspendCard(BatchSuspendCardReqDto reqDto) throws BaseException {
		// This check is looser than the status batch: customerId and identifier lists may be
		// combined.
		validatorBatchSuspendCard(reqDto);

		//读取customerId
		Long customerId = reqDto.getCustomerId();
		String iccids = reqDto.getIccids();
		if (customerId != null) {
			String customerIccids = findIccidsByCustomer(Arrays.asList(customerId));
			// Example: iccids "A,B" and a customer whose subscribers have ICCIDs C and D gives
			// "A,B,C,D"; with empty iccids the result is just "C,D".
			iccids = StringUtils.isEmpty(iccids) ? customerIccids : iccids + "," + customerIccids;
		}
		// imsis and msisdns are forwarded unchanged even when a customerId was expanded.
		changeCardStatusService.suspendCards(iccids, reqDto.getImsis(), reqDto.getMsisdns(), reqDto.getActionType());
	}

	@Override
	public void updateCommunicationStatus(AlterCommunicationStatusReqDto requestDto) throws BaseException {
		Long customerId = requestDto.getCustomerId();
		String iccid = requestDto.getIccid();
		String msisdn = requestDto.getMsisdn();
		String imsi = requestDto.getImsi();
		String signCall = requestDto.getSignCall();
		String signGprs	 = requestDto.getSignGprs();
		String signSms	 = requestDto.getSignSms();
		String signApn	 = requestDto.getSignApn();
		// Checks run in order, so a request with only customerId gets the second message, not the
		// first.
		if (customerId == null && StringUtils.isEmpty(iccid) && StringUtils.isEmpty(imsi) && StringUtils.isEmpty(msisdn)) {
			throw new BaseException("customerId、iccid、imsi、msisdn请至少选择填写一项");
		} else if (StringUtils.isEmpty(iccid) && StringUtils.isEmpty(imsi) && StringUtils.isEmpty(msisdn)) {
			// customerId is not forwarded below, so a card identifier is still required.
			throw new BaseException("iccid、imsi、msisdn不能同时为空");
		} else if ((StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(msisdn)) ||
				(StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(imsi)) ||
				(StringUtils.isNotEmpty(msisdn) && StringUtils.isNotEmpty(imsi))) {
			throw new BaseException("iccid、imsi、msisdn有且只能填写一项");
		}
		// The four sign values are not checked here and are passed as they are, including null or
		// empty.
		changeCardStatusService.changeCommunicationStatus(iccid, msisdn, imsi, signCall, signGprs, signSms, signApn);
	}

	/**
	 * ICCIDs of every card of the given customers, comma-separated
	 */
	private String findIccidsByCustomer(List<Long> customerIds) {
		List<String> iccids = new ArrayList<>();
		// Each returned subscriber contributes its last ICCID, one entry per subscriber.
		for (Subscriber subscriber : subscriberService.findAllSubscribersByCustomer(customerIds, null, null, null, true)) {
			iccids.add(subscriber.getLastICCID());
		}
		// No subscribers gives an empty string; subscribers with A and B give "A,B".
		return StringUtils.join(iccids, ",");
	}

	/**
	 * Checks run in order, so iccid plus imsi with an empty status reports the one-identifier
	 * message, not the status message.
	 */
	private void validatorChangeSingleCardStatus(ChangeSingleCardStatusReqDto reqDto) throws BaseException {
    	String iccid = reqDto.getIccid();
    	String imsi = reqDto.getImsi();
    	String msisdn = reqDto.getMsisdn();

		String status = reqDto.getStatus();

		// StringUtils.isEmpty treats null and "" as empty, but a blank " " counts as a given
		// value.
		if (StringUtils.isEmpty(iccid) && StringUtils.isEmpty(imsi) && StringUtils.isEmpty(msisdn)) {
			throw new BaseException("iccid、imsi、msisdn不能同时为空");
		} else if ((StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(imsi)) ||
				(StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(msisdn)) ||
				(StringUtils.isNotEmpty(imsi) && StringUtils.isNotEmpty(msisdn))) {
			throw new BaseException("iccid、imsi、msisdn有且只需要传一个");
		} else if (StringUtils.isEmpty(status)) {
			throw new BaseException("status不能为空");
		}
	}

	private void validatorBatchChangeCardStatus(BatchChangeCardStatusReqDto reqDto) throws BaseException {
		Long customerId = reqDto.getCustomerId();
		String iccids = reqDto.getIccids();
		String imsis = reqDto.getImsis();
		String msisdns = reqDto.getMsisdns();
		String status = reqDto.getStatus();

		if (customerId == null && StringUtils.isEmpty(iccids) && StringUtils.isEmpty(imsis) && StringUtils.isEmpty(msisdns)) {
			throw new BaseException("customerId、iccids、imsis、msisdns不能同时为空");
		} else if(customerId != null && (StringUtils.isNotEmpty(iccids) || StringUtils.isNotEmpty(imsis) ||StringUtils.isNotEmpty(msisdns))) {
			throw new BaseException("customerId与iccids、imsis、msisdns不能同时传");
		} else if ((StringUtils.isNotEmpty(iccids) && StringUtils.isNotEmpty(imsis)) ||
				(StringUtils.isNotEmpty(iccids) && StringUtils.isNotEmpty(msisdns)) ||
				(StringUtils.isNotEmpty(imsis) && StringUtils.isNotEmpty(msisdns))) {
			throw new BaseException("iccids、imsis、msisdns有且只需要传一个");
		} else if (StringUtils.isEmpty(status)) {
			throw new BaseException("status不能为空");
		}
	}

	private void validatorSuspendSingleCard(SuspendSingleCardReqDto reqDto) throws BaseException {
		String iccid = reqDto.getIccid();
		String imsi = reqDto.getImsi();
		String msisdn = reqDto.getMsisdn();

		String actionType = reqDto.getActionType();

		if (StringUtils.isEmpty(iccid) && StringUtils.isEmpty(imsi) && StringUtils.isEmpty(msisdn)) {
			throw new BaseException("iccid、imsi、msisdn不能同时为空");
		} else if ((StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(imsi)) ||
				(StringUtils.isNotEmpty(iccid) && StringUtils.isNotEmpty(msisdn)) ||
				(StringUtils.isNotEmpty(imsi) && StringUtils.isNotEmpty(msisdn))) {
			throw new BaseException("iccid、imsi、msisdn有且只需要传一个");
		} else if (StringUtils.isEmpty(actionType)) {
			throw new BaseException("actionType不能为空");
		}
	}

	private void validatorBatchSuspendCard(BatchSuspendCardReqDto reqDto) throws BaseException {
		Long customerId = reqDto.getCustomerId();
		String iccids = reqDto.getIccids();
		String imsis = reqDto.getImsis();
		String msisdns = reqDto.getMsisdns();
		String actionType = reqDto.getActionType();

		// Only presence and actionType are checked; several lists, or a customerId with lists,
		// pass through to batchSuspendCard.
		if (customerId == null && StringUtils.isEmpty(iccids) && StringUtils.isEmpty(imsis) && StringUtils.isEmpty(msisdns)) {
			throw new BaseException("customerId、iccids、imsis、msisdns不能同时为空");
		} else if (StringUtils.isEmpty(actionType)) {
			throw new BaseException("actionType不能为空");
		}
	}

}
