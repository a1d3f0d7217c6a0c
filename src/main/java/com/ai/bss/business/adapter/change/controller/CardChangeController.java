/*
 * Exposes five POST endpoints under /cmp. Each binds a JSON body to a card request DTO and hands
 * it to the matching CardChangeService method. Any exception from the service is logged with its
 * stack trace and turned into ResponseResult.error carrying the exception message. A normal return
 * yields ResponseResult.sucess with no payload. In the shown implementation all input checks live
 * in the service, so rejected input reaches callers as BaseException messages inside the error
 * result.
 */
package com.ai.bss.business.adapter.change.controller;

import com.ai.bss.business.adapter.change.service.CardChangeService;
import com.ai.bss.business.dto.adapter.card.request.AlterCommunicationStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchChangeCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.BatchSuspendCardReqDto;
import com.ai.bss.business.dto.adapter.card.request.ChangeSingleCardStatusReqDto;
import com.ai.bss.business.dto.adapter.card.request.SuspendSingleCardReqDto;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName CardChangeController
 */
@RestController
@RequestMapping("/cmp")
public class CardChangeController {

    private static final Logger log = LoggerFactory.getLogger(CardChangeController.class);

	@Autowired
    private CardChangeService cardChangeService;

    /**
     * 单卡变更卡状态
     * @param reqDto {@link ChangeSingleCardStatusReqDto}
     * @apiNote 更新状态
     * @return a ResponseResult object
     */
    @RequestMapping( value = "/changeSingleCardStatus", method = RequestMethod.POST)
    public ResponseResult changeSingleCardStatus(@RequestBody ChangeSingleCardStatusReqDto reqDto) {
        // Catching Exception rather than only BaseException means runtime errors also become an
        // error response instead of propagating to Spring's error handling.
        try {
            cardChangeService.changeSingleCardStatus(reqDto);
        } catch (Exception ex) {
            log.error("changeSingleCardStatus: ", ex);
            // The exception message is the client-facing text, for example "status不能为空" when
            // status is empty; it may be null for exceptions created without a message.
            return ResponseResult.error(ex.getMessage());
        }
        // Reached only when the service returned without throwing.
        return ResponseResult.sucess();
    }


    /**
     * 批量变更卡号状态
     * @param reqDto {@link BatchChangeCardStatusReqDto}
     * @apiNote 更新状态
     * @return a ResponseResult object
     */
    @RequestMapping( value = "/batchChangeCardStatus", method = RequestMethod.POST)
    public ResponseResult batchChangeCardStatus(@RequestBody BatchChangeCardStatusReqDto reqDto) {
        try {
            // Either a customerId or exactly one comma-separated identifier list must be set,
            // never both; the service rejects other combinations.
            cardChangeService.batchChangeCardStatus(reqDto);
        } catch (Exception ex) {
            log.error("batchChangeCardStatus: ", ex);
    		return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess();
    }


    /**
     * 单卡变更停复机／临时停机。
     * @param reqDto {@link SuspendSingleCardReqDto}
     * @return a ResponseResult object
     */
    @RequestMapping( value = "/suspendSingleCard", method = RequestMethod.POST)
    public ResponseResult suspendSingleCard(@RequestBody SuspendSingleCardReqDto reqDto) {
        try {
            // The service requires exactly one of iccid, imsi or msisdn plus a non-empty
            // actionType.
            cardChangeService.suspendSingleCard(reqDto);
        } catch (Exception ex) {
            log.error("suspendSingleCard: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess();
    }


    /**
     * 批量变更停复机
     * @param reqDto {@link BatchSuspendCardReqDto}
     * @return a ResponseResult object
     */
    @RequestMapping( value = "/batchSuspendCard", method = RequestMethod.POST)
    public ResponseResult batchSuspendCard(@RequestBody BatchSuspendCardReqDto reqDto) {
        try {
            // Unlike the status batch, a customerId may be combined with identifier lists here;
            // the service merges the customer's ICCIDs into the iccids list.
            cardChangeService.batchSuspendCard(reqDto);
        } catch (Exception ex) {
            log.error("batchSuspendCard: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess();
    }
    
    /**
     * 修改签约情况
     * @param requestDto {@link AlterCommunicationStatusReqDto}
     * @return a ResponseResult object
     */
    @RequestMapping( value = "/alterCommunicationStatus", method = RequestMethod.POST)
    public ResponseResult alterCommunicationStatus(@RequestBody AlterCommunicationStatusReqDto requestDto) {
        try {
            // The endpoint name differs from the service method it calls,
            // updateCommunicationStatus.
            cardChangeService.updateCommunicationStatus(requestDto);
        } catch (Exception ex) {
            log.error("alterCommunicationStatus: ", ex);
            return ResponseResult.error(ex.getMessage());
        }
        return ResponseResult.sucess();
    }

    
}
