package com.ai.bss.business.adapter.ctboss.card.service;

import com.ai.bss.business.adapter.utils.PlatformClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends card changes to CT-BOSS. Cards are named by iccid, msisdn or imsi, the batch forms taking
 * comma-separated lists; a refusal by the platform is thrown as BaseException with its message.
 */
@Service
public class ChangeCardStatusService {
    @Autowired
    private PlatformClient platformClient;

    public void changeSingleCardStatus(String iccid, String msisdn, String imsi, String status) {
        // Null or empty identifiers are not sent, so any one of the three is enough to name the
        // card.
        platformClient.change("iccids", iccid, "msisdns", msisdn, "imsis", imsi, "status", status);
    }

    public void changeBatchCardStatus(String iccids, String imsis, String msisdns, String status) {
        // The arguments arrive as iccids, imsis, msisdns but are sent by name, so their order here
        // does not matter.
        platformClient.change("iccids", iccids, "msisdns", msisdns, "imsis", imsis, "status", status);
    }

    /**
     * actionType "0" suspends the cards (status 04), "1" resumes them (status 00).
     */
    public void suspendCards(String iccids, String imsis, String msisdns, String actionType) {
        // actionType is passed through as given; this method sets no status itself.
        platformClient.change("iccids", iccids, "msisdns", msisdns, "imsis", imsis, "actionType", actionType);
    }

    /**
     * Opens ("1") or closes ("0") the card's call, GPRS, SMS and APN functions; null leaves one as it is.
     */
    public void changeCommunicationStatus(String iccid, String msisdn, String imsi, String signCall, String signGprs, String signSms, String signApn) {
        // A null or empty sign is not sent at all, which is how a function is left unchanged.
        platformClient.change("iccids", iccid, "msisdns", msisdn, "imsis", imsi,
                "signCall", signCall, "signGprs", signGprs, "signSms", signSms, "signApn", signApn);
    }
}
