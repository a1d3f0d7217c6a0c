/*
 * Read-only integration tests for the combined card queries, the full-info CSV export and the
 * per-customer dashboard counters, mostly against card 2 of customer 1001. The expected numbers
 * are fixed by the data loaded into the context and by the cards CSV given to the platform server,
 * so changing either fixture shifts them. The counters are GET endpoints with the customer id in
 * the path.
 */
package com.ai.bss.business.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;
import org.junit.jupiter.api.Test;

class CardComplexAndDemoTest extends AdapterTestBase {
    /**
     * Body shared by the two combined queries: customer 1001, with card 2 named by its ICCID.
     */
    static final String CARD2 = "{'customerIdList':[1001],'cardNo':'89860411181880000002'}";

    @Test
    void queryCardByOnelink() throws Exception {
        // One call checks every field group of the card: status, power, data session, position,
        // APN and service flags with their display text, charges, products, quotas and usage.
        // usedGprs of 10240KB against gprsTotal 10240 gives rateGprs 1.0. rateGprs is compared as
        // a Double, while cost and balance are strings.
        check(page("queryCardByOnelink", CARD2), "$.total", 1, "$.result[0].msisdn", "1064812340002",
                "$.result[0].statusCode", "01", "$.result[0].statusText", "测试期",
                "$.result[0].onOffStatusCode", "0", "$.result[0].onOffStatusName", "关机",
                "$.result[0].gprsStatus", "00", "$.result[0].gprsStatusName", "离线", "$.result[0].ratName", "2G",
                "$.result[0].ipAddress", "10.86.1.12", "$.result[0].lat", "39.904200", "$.result[0].lon", "116.407396",
                "$.result[0].cmwap", "1", "$.result[0].issignCall", "0", "$.result[0].issignSms", "1", "$.result[0].displayApn", "cmnet、cmwap开通",
                "$.result[0].displayService", "issignGprs、issignSms开通；issignApn、issignCall暂停",
                "$.result[0].cost", "45.20", "$.result[0].balance", "8.00", "$.result[0].prodinfos[*].prodId", List.of("P1002"),
                "$.result[0].gprsTotal", "10240", "$.result[0].inGprsFlow", "10240", "$.result[0].exceedGprsFlow", "5120",
                "$.result[0].smsTotal", "50", "$.result[0].inSmsFlow", "50", "$.result[0].exceedSmsFlow", "10",
                "$.result[0].usedGprs", "10240KB", "$.result[0].rateGprs", 1.0, "$.result[0].usedSms", "50条", "$.result[0].usedCall", "118");
    }

    @Test
    void queryCardByCmpOverlaysLocalServices() throws Exception {
        // Same card through queryCardByCmp. Here issignSms is 0, whereas queryCardByOnelink
        // returned 1 for it, so the two routes must not be assumed to agree on the service flags.
        check(page("queryCardByCmp", CARD2), "$.total", 1, "$.result[0].customerName", "华信物联科技有限公司",
                "$.result[0].iccid", "89860411181880000002", "$.result[0].statusCode", "01", "$.result[0].ipAddress", "10.86.1.12",
                "$.result[0].issignApn", "0", "$.result[0].issignCall", "0", "$.result[0].issignGprs", "1", "$.result[0].issignSms", "0");
    }

    @Test
    void exportCardAllInfo() throws Exception {
        // Looks the card up by MSISDN. Rows end in CRLF, and split drops trailing empty strings,
        // so two elements means exactly one header and one data row.
        String[] lines = csv("exportCardAllInfo", "{'customerIdList':[1001],'cardNo':'1064812340002'}").split("\r\n");
        assertEquals(2, lines.length);
        // The header fixes the column order of each row. The column named log carries the
        // longitude value 116.407396.
        assertEquals("customerId,customerName,iccid,imsi,msisdn,statusCode,statusName,gprsStatus,gprsStatusName,ipAddress,lat,log,cost,balance,"
                + "gprsTotal,exceedGprsFlow,inGprsFlow,smsTotal,exceedSmsFlow,inSmsFlow,issignApn,issignCall,issignSms,issignGprs,displayApn,"
                + "displayService,onOffStatusCode,onOffStatusName,totalGprs,usedGprs,rateGprs,totalCall,usedCall,rateCall,totalSms,usedSms,"
                + "rateSms,rat,ratName", lines[0]);
        // rateCall 0.3933333333333333 is 118 used divided by 300 total. The row ends with a comma
        // after ratName, so its final field is empty.
        assertEquals("1001,华信物联科技有限公司,89860411181880000002,460041234500002,1064812340002,01,测试期,00,离线,"
                + "10.86.1.12,39.904200,116.407396,45.20,8.00,10240,5120,10240,50,10,50,0,0,1,1,cmnet、cmwap开通,"
                + "issignGprs、issignSms开通；issignApn、issignCall暂停,0,关机,10240KB,10240KB,1.0,300,118,0.3933333333333333,50条,50条,1.0,2,2G,", lines[1]);
    }

    @Test
    void queryCardCount() throws Exception {
        check(get("queryCardCount/custId/1001"), "$.result.customerId", 1001, "$.result.cardCount", 2);
    }

    @Test
    void queryCardStatusCount() throws Exception {
        // Counters by status code. One normal and one test card match customer 1001's status codes
        // 00 and 01.
        check(get("queryCardStatusCount/custId/1001"), "$.result.normalNum", 1, "$.result.testNum", 1,
                "$.result.sleepNum", 0, "$.result.otherNum", 0);
    }

    @Test
    void queryCardGrpsStatusCount() throws Exception {
        check(get("queryCardGrpsStatusCount/custId/1001"), "$.result.onlineNum", 1, "$.result.offlineNum", 1);
    }

    @Test
    void queryCardBalanceCount() throws Exception {
        // Sums are compared as Doubles: 128.5 is 120.50 + 8.00 of balance, and 68.7 is 23.50 +
        // 45.20 of cost, from cards 1 and 2.
        check(get("queryCardBalanceCount/custId/1001"), "$.result.totalBalance", 128.5, "$.result.totalCost", 68.7);
    }

    @Test
    void queryCardGrpsUsedCount() throws Exception {
        // Seven days, newest first: index 0 is today and index 6 is six days back, so the expected
        // dates come from the clock at run time. gprsUsedArr pairs with dateArr by index.
        check(get("queryCardGrpsUsedCount/custId/1001"), "$.result.gprsUsedArr", List.of(25600, 20480, 15360, 5120, 30720, 8192, 12288),
                "$.result.dateArr.length()", 7, "$.result.dateArr[0]", LocalDate.now().toString(),
                "$.result.dateArr[6]", LocalDate.now().minusDays(6).toString());
    }
}
