package com.ai.bss.business.adapter.change.service;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.adapter.card.request.AlterCommunicationStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchChangeCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchSuspendCardReqDto;
import com.ai.bss.business.dto.adapter.card.request.ChangeSingleCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.SuspendSingleCardReqDto;

/**
 * @ClassName CardChangeService
 */

public interface CardChangeService {

	/**
	 * 单卡变更状态
	 * @param reqDto
	 * @throws BaseException
	 */
    void changeSingleCardStatus(ChangeSingleCardStatusReqDto reqDto) throws BaseException;

	/**
	 * 批量变更卡状态
	 * @param reqDto
	 * @throws BaseException
	 */
    void batchChangeCardStatus(BatchChangeCardStatusReqDto reqDto) throws BaseException;


	/**
	 * 单卡变更停复机／临时停机
	 * @param reqDto
	 * @throws BaseException
	 */
    void suspendSingleCard(SuspendSingleCardReqDto reqDto) throws BaseException;


	/**
	 * 批量变更停复机
	 * @param reqDto
	 * @throws BaseException
	 */
    void batchSuspendCard(BatchSuspendCardReqDto reqDto) throws BaseException;


	/**
	 * 修改卡签约情况
	 * @param reqDto
	 * @throws BaseException
	 */
    void updateCommunicationStatus(AlterCommunicationStatusReqDto reqDto) throws BaseException;


}
