/*
 * Integration tests for the write endpoints: card status changes, suspend and resume, and
 * communication service switches. All of them target the one card of customer 2001, named in turn
 * by its ICCID, MSISDN or IMSI. Each test reads the result back through a query endpoint. A
 * finally block then sets status 03 (or, for services, the flags 0,1,0,1), so later tests find the
 * same starting state even when an assertion fails midway. The last test sends only invalid bodies
 * and checks that the card did not change.
 */
package com.ai.bss.business.adapter;

import org.junit.jupiter.api.Test;

/** Changes touch card 5 (customer 2001) only and put it back as it was. */
class CardChangeTest extends AdapterTestBase {
    /**
     * The three identifiers all belong to the same card, so each endpoint can be driven by any of
     * them.
     */
    static final String ICCID = "89860411181880000005", MSISDN = "1064812340005", IMSI = "460041234500005";

    /**
     * Single-card read-back. statusText must be the display text that goes with statusCode.
     */
    void statusIs(String code, String text) throws Exception {
        check(ok("querySubscriberStatus", "{'customerIdList':[2001],'cardNo':'" + ICCID + "'}"),
                "$.result.statusCode", code, "$.result.statusText", text);
    }

    /**
     * Batch read-back. A total of 1 shows customer 2001 owns only this card, so a change by
     * customerId can reach no other card.
     */
    void batchStatusIs(String code, String text) throws Exception {
        check(page("batchQuerySubscriberStatus", "{'customerIdList':[2001]}"), "$.total", 1,
                "$.result[0].iccid", ICCID, "$.result[0].statusCode", code, "$.result[0].statusText", text);
    }

    /**
     * Status 03 is the value that changeValidatorsAnswerTheirMessagesInOrder expects the card to
     * hold.
     */
    void restore() throws Exception {
        ok("changeSingleCardStatus", "{'iccid':'" + ICCID + "','status':'03'}");
        statusIs("03", "其他");
    }

    @Test
    void changeSingleCardStatus() throws Exception {
        try {
            ok("changeSingleCardStatus", "{'msisdn':'" + MSISDN + "','status':'02'}");
            statusIs("02", "沉默期");
            // An unknown ICCID is rejected with a not-found message. It runs after a successful
            // change, so the restore below is still needed.
            fails("changeSingleCardStatus", "{'iccid':'89860411181880009999','status':'00'}", "卡号不存在");
        } finally {
            restore();
        }
    }

    @Test
    void batchChangeCardStatus() throws Exception {
        try {
            // The first change selects by customerId and the second by an imsis list of one IMSI;
            // both forms must reach the same card.
            ok("batchChangeCardStatus", "{'customerId':2001,'status':'01'}");
            batchStatusIs("01", "测试期");
            ok("batchChangeCardStatus", "{'imsis':'" + IMSI + "','status':'00'}");
            batchStatusIs("00", "正式期");
        } finally {
            restore();
        }
    }

    @Test
    void suspendSingleCard() throws Exception {
        try {
            // actionType 0 sets code 04. actionType 1 returns the card to 00, not to the 03 it had
            // before. actionType 2 is rejected by name.
            ok("suspendSingleCard", "{'imsi':'" + IMSI + "','actionType':'0'}");
            statusIs("04", "停机");
            ok("suspendSingleCard", "{'msisdn':'" + MSISDN + "','actionType':'1'}");
            statusIs("00", "正式期");
            fails("suspendSingleCard", "{'iccid':'" + ICCID + "','actionType':'2'}", "actionType不支持");
        } finally {
            restore();
        }
    }

    @Test
    void batchSuspendCard() throws Exception {
        try {
            // Same mapping in batch form, selected first by customerId and then by a one-element
            // msisdns list.
            ok("batchSuspendCard", "{'customerId':2001,'actionType':'0'}");
            batchStatusIs("04", "停机");
            ok("batchSuspendCard", "{'msisdns':'" + MSISDN + "','actionType':'1'}");
            batchStatusIs("00", "正式期");
        } finally {
            restore();
        }
    }

    /**
     * Reads the first row of queryCommunicationCardStatus, which is this card because customer
     * 2001 has only one.
     */
    void signs(String apn, String call, String gprs, String sms) throws Exception {
        check(page("queryCommunicationCardStatus", "{'customerIdList':[2001]}"), "$.result[0].issignApn", apn,
                "$.result[0].issignCall", call, "$.result[0].issignGprs", gprs, "$.result[0].issignSms", sms);
    }

    @Test
    void alterCommunicationStatus() throws Exception {
        try {
            // Sets the flags by IMSI. The finally block sets the opposite pattern by ICCID and
            // checks it, so both identifier forms are exercised.
            ok("alterCommunicationStatus", "{'imsi':'" + IMSI + "','signApn':'1','signCall':'0','signGprs':'1','signSms':'0'}");
            signs("1", "0", "1", "0");
        } finally {
            ok("alterCommunicationStatus", "{'iccid':'" + ICCID + "','signApn':'0','signCall':'1','signGprs':'0','signSms':'1'}");
            signs("0", "1", "0", "1");
        }
    }

    @Test
    void changeValidatorsAnswerTheirMessagesInOrder() throws Exception {
        // Fragments reused to send two identifiers in one body.
        String i = "'iccid':'" + ICCID + "'", m = "'msisdn':'" + MSISDN + "'", s = "'imsi':'" + IMSI + "'";
        // Each row holds an endpoint, a body and the exact expected message. Each body breaks one
        // rule, which pins the order of the checks: an identifier must be present, then only one
        // may be given, and only then is status or actionType required. For example,
        // {'status':'03'} fails on the missing identifiers even though status is present. The
        // batch endpoints reject customerId combined with a list before counting the lists. For
        // alterCommunicationStatus, customerId alone still needs a card identifier.
        String[][] cases = {
                {"changeSingleCardStatus", "{'status':'03'}", "iccid、imsi、msisdn不能同时为空"},
                {"changeSingleCardStatus", "{" + i + "," + s + ",'status':'03'}", "iccid、imsi、msisdn有且只需要传一个"},
                {"changeSingleCardStatus", "{" + m + "}", "status不能为空"},
                {"batchChangeCardStatus", "{'status':'03'}", "customerId、iccids、imsis、msisdns不能同时为空"},
                {"batchChangeCardStatus", "{'customerId':2001,'iccids':'" + ICCID + "','imsis':'" + IMSI + "'}", "customerId与iccids、imsis、msisdns不能同时传"},
                {"batchChangeCardStatus", "{'iccids':'" + ICCID + "','msisdns':'" + MSISDN + "'}", "iccids、imsis、msisdns有且只需要传一个"},
                {"batchChangeCardStatus", "{'iccids':'" + ICCID + "'}", "status不能为空"},
                {"suspendSingleCard", "{'actionType':'1'}", "iccid、imsi、msisdn不能同时为空"},
                {"suspendSingleCard", "{" + s + "," + m + "}", "iccid、imsi、msisdn有且只需要传一个"},
                {"suspendSingleCard", "{" + i + "}", "actionType不能为空"},
                {"batchSuspendCard", "{'actionType':'1'}", "customerId、iccids、imsis、msisdns不能同时为空"},
                {"batchSuspendCard", "{'customerId':2001}", "actionType不能为空"},
                {"alterCommunicationStatus", "{'signCall':'1'}", "customerId、iccid、imsi、msisdn请至少选择填写一项"},
                {"alterCommunicationStatus", "{'customerId':2001,'signCall':'1'}", "iccid、imsi、msisdn不能同时为空"},
                {"alterCommunicationStatus", "{" + i + "," + m + ",'signCall':'1'}", "iccid、imsi、msisdn有且只能填写一项"}};
        for (String[] c : cases) {
            fails(c[0], c[1], c[2]);
        }
        // Confirms that none of the rejected requests changed the card.
        statusIs("03", "其他");
    }
}
