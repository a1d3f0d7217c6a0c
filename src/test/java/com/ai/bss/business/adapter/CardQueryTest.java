/*
 * Integration tests for the read-only card queries and their CSV exports. Across the cases,
 * customer 1001 holds cards 1, 2 and 6, customer 1002 holds card 3 and customer 1003 holds card 4.
 * A card number may be an ICCID, MSISDN or IMSI. JSON results are checked field by field through
 * JsonPath, and exports as whole CSV texts with CRLF row ends. The last tests cover the shared
 * request checks for paging, customer lists and card numbers, as well as how totals relate to the
 * returned page.
 */
package com.ai.bss.business.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class CardQueryTest extends AdapterTestBase {
    /**
     * Leading customerId and customerName columns of export rows for customers 1001, 1002 and
     * 1003.
     */
    static final String HQ = "1001,华信物联科技有限公司,", EAST = "1002,华信物联华东分公司,", SH = "1003,华信物联上海办事处,";

    @Test
    void querySubscriberStatus() throws Exception {
        check(ok("querySubscriberStatus", "{'customerIdList':[1001],'cardNo':'1064812340002'}"), "$.result.customerName", "华信物联科技有限公司",
                "$.result.iccid", "89860411181880000002", "$.result.statusCode", "01", "$.result.statusText", "测试期");
    }

    @Test
    void batchQuerySubscriberStatus() throws Exception {
        // Two customers together give four cards. Card 6 has no status, so its code and text come
        // back as JSON null, which is why Arrays.asList is used here: List.of rejects null.
        check(page("batchQuerySubscriberStatus", "{'customerIdList':[1001,1002]}"), "$.total", 4,
                "$.result[*].iccid", List.of("89860411181880000001", "89860411181880000002", "89860411181880000003", "89860411181880000006"),
                "$.result[*].statusCode", Arrays.asList("00", "01", "02", null),
                "$.result[*].statusText", Arrays.asList("正式期", "测试期", "沉默期", null));
        // With the statusCode filter, the result holds only card 3, but total stays 4, so the
        // total is counted before the filter applies.
        check(page("batchQuerySubscriberStatus", "{'customerIdList':[1001,1002],'statusCode':'02'}"), "$.total", 4,
                "$.result[*].iccid", List.of("89860411181880000003"));
    }

    @Test
    void exportSubscriberStatus() throws Exception {
        // One card by ICCID gives the header plus one row, each ending in CRLF.
        assertEquals("customerId,customerName,iccid,msisdn,imsi,statusCode,statusText\r\n"
                        + HQ + "89860411181880000001,1064812340001,460041234500001,00,正式期\r\n",
                csv("exportSubscriberStatus", "{'customerIdList':[1001],'cardNo':'89860411181880000001'}"));
    }

    @Test
    void queryNumberWithSubscriberStatus() throws Exception {
        // With childrenFlag true, customer 1001's result also covers 1002 and 1003. There is one
        // row per customer and status code 00 to 03, giving 3 × 4 = 12, and number is the count of
        // cards with that code; zero counts still get a row. Page size 20 lets all twelve rows
        // fit.
        check(ok("queryNumberWithSubscriberStatus", "{'pageNumber':1,'pageSize':20,'businessParams':{'customerId':1001,'childrenFlag':true}}"),
                "$.total", 12,
                "$.result[*].customerId", List.of(1001, 1001, 1001, 1001, 1002, 1002, 1002, 1002, 1003, 1003, 1003, 1003),
                "$.result[*].statusCode", List.of("00", "01", "02", "03", "00", "01", "02", "03", "00", "01", "02", "03"),
                "$.result[*].number", List.of(1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0),
                "$.result[4].customerName", "华信物联华东分公司", "$.result[11].statusText", "其他");
        // Without children, only customer 1001's four status rows remain.
        check(page("queryNumberWithSubscriberStatus", "{'customerId':1001,'childrenFlag':false}"), "$.total", 4);
    }

    @Test
    void queryProduce() throws Exception {
        // Card 1, looked up by MSISDN, has two products. profInfos joins the product name with its
        // validity range.
        check(page("queryProduce", "{'customerIdList':[1001],'cardNo':'1064812340001'}"), "$.total", 1,
                "$.result[0].customerName", "华信物联科技有限公司", "$.result[0].produce[*].prodId", List.of("P1001", "P2001"),
                "$.result[0].produce[1].profInfos", "短信包200条:2024/01/01—2026/12/31");
    }

    @Test
    void exportProduce() throws Exception {
        // Customer 1002's only card has one product, hence one data row.
        assertEquals("customerId,customerName,iccid,msisdn,imsi,prodId,prodName,prodInfos\r\n" + EAST
                        + "89860411181880000003,1064812340003,460041234500003,P1003,NB-IoT年包,NB-IoT年包:2024/06/01—2027/05/31\r\n",
                csv("exportProduce", "{'customerIdList':[1002]}"));
    }

    @Test
    void queryGprsAndSmsInfoOfMonthAndOfOneDay() throws Exception {
        // The first call sends no queryDate. totalGprs, usedGprs, totalSms and usedSms carry unit
        // suffixes, while totalCall and usedCall are bare numbers.
        check(page("queryGprsAndSmsInfo", "{'customerIdList':[1001],'cardNo':'89860411181880000002'}"), "$.total", 1,
                "$.result[0].msisdn", "1064812340002", "$.result[0].totalGprs", "10240KB", "$.result[0].usedGprs", "10240KB",
                "$.result[0].rateGprs", 1.0, "$.result[0].totalSms", "50条", "$.result[0].usedSms", "50条",
                "$.result[0].totalCall", "300", "$.result[0].usedCall", "118");
        // queryDate is today in yyyy-MM-dd form, from LocalDate.toString; this time card 1 is
        // named by its MSISDN.
        check(page("queryGprsAndSmsInfo", "{'customerIdList':[1001],'cardNo':'1064812340001','queryDate':'" + LocalDate.now() + "'}"),
                "$.result[0].iccid", "89860411181880000001", "$.result[0].usedGprs", "10240KB", "$.result[0].usedSms", "5条");
    }

    @Test
    void exportGprsAndSmsInfo() throws Exception {
        assertEquals("customerId,customerName,iccid,msisdn,imsi,totalGprs,usedGprs,totalSms,usedSms,totalCall,usedCall\r\n"
                        + HQ + "89860411181880000002,1064812340002,460041234500002,10240KB,10240KB,50条,50条,300,118\r\n",
                csv("exportGprsAndSmsInfo", "{'customerIdList':[1001],'cardNo':'1064812340002'}"));
    }

    @Test
    void queryBill() throws Exception {
        // Bills are nested per card in month order. Card 6 has none and gets an empty list rather
        // than null.
        check(page("queryBill", "{'customerIdList':[1001]}"), "$.total", 3,
                "$.result[*].msisdn", List.of("1064812340001", "1064812340002", "1064812340006"),
                "$.result[0].bills[*].billMonth", List.of("202506", "202507"), "$.result[0].bills[*].amount", List.of("23.50", "25.10"),
                "$.result[1].bills[*].amount", List.of("45.20"), "$.result[2].bills", List.of());
    }

    @Test
    void queryBalance() throws Exception {
        // Card 6 is still listed and counted, with null balance and cost.
        check(page("queryBalance", "{'customerIdList':[1001]}"), "$.total", 3,
                "$.result[*].iccid", List.of("89860411181880000001", "89860411181880000002", "89860411181880000006"),
                "$.result[*].balance", Arrays.asList("120.50", "8.00", null), "$.result[*].cost", Arrays.asList("23.50", "45.20", null));
    }

    @Test
    void exportBalance() throws Exception {
        assertEquals("customerId,customerName,iccid,msisdn,imsi,cost,balance\r\n" + SH
                        + "89860411181880000004,1064812340004,460041234500004,16.60,88.80\r\n",
                csv("exportBalance", "{'customerIdList':[1003]}"));
    }

    @Test
    void queryCardPosition() throws Exception {
        // Card 2 is found by IMSI. lat and lon are strings with six decimals.
        check(page("queryCardPosition", "{'customerIdList':[1001],'cardNo':'460041234500002'}"), "$.total", 1,
                "$.result[0].customerName", "华信物联科技有限公司", "$.result[0].iccid", "89860411181880000002",
                "$.result[0].lat", "39.904200", "$.result[0].lon", "116.407396");
    }

    @Test
    void exportCardPosition() throws Exception {
        // The data row ends with a trailing comma, as in the other exports here.
        assertEquals("customerId,customerName,iccid,imsi,msisdn,latitude,longitude\r\n" + EAST
                        + "89860411181880000003,460041234500003,1064812340003,30.274085,120.155070,\r\n",
                csv("exportCardPosition", "{'customerIdList':[1002]}"));
    }

    @Test
    void queryCommunicationCardStatus() throws Exception {
        // cmnet and cmwap are APN flags, kept apart from the four issign service flags.
        check(page("queryCommunicationCardStatus", "{'customerIdList':[1003]}"), "$.total", 1, "$.result[0].iccid", "89860411181880000004",
                "$.result[0].cmnet", "1", "$.result[0].cmwap", "0", "$.result[0].issignApn", "1", "$.result[0].issignCall", "0",
                "$.result[0].issignGprs", "1", "$.result[0].issignSms", "1");
    }

    @Test
    void exportCommunicationCardStatus() throws Exception {
        // Display texts list the enabled names, then the paused ones. Names within a group are
        // joined by 、 and the two groups by ；. So card 3, with cmnet 0 and cmwap 1, gives
        // cmwap开通；cmnet暂停.
        assertEquals("customerId,customerName,iccid,imsi,msisdn,cmnet,cmwap,issignApn,issignCall,issignGprs,issignSms,displayApn,displayService\r\n"
                        + EAST + "89860411181880000003,460041234500003,1064812340003,0,1,0,0,1,0,cmwap开通；cmnet暂停,"
                        + "issignGprs开通；issignApn、issignCall、issignSms暂停,\r\n",
                csv("exportCommunicationCardStatus", "{'customerIdList':[1002]}"));
    }

    @Test
    void displayTextOfApnAndServices() throws Exception {
        // A group with no members is dropped together with its separator; card 1, with all four
        // services on, shows only the enabled group. Card 6 gets empty strings for both texts.
        check(page("queryCommunicationCardStatus", "{'customerIdList':[1001,1002,1003]}"), "$.result[*].iccid", List.of(
                        "89860411181880000001", "89860411181880000002", "89860411181880000003", "89860411181880000004", "89860411181880000006"),
                "$.result[*].displayApn", List.of("cmnet开通；cmwap暂停", "cmnet、cmwap开通", "cmwap开通；cmnet暂停", "cmnet开通；cmwap暂停", ""),
                "$.result[*].displayService", List.of("issignApn、issignCall、issignGprs、issignSms开通",
                        "issignGprs、issignSms开通；issignApn、issignCall暂停", "issignGprs开通；issignApn、issignCall、issignSms暂停",
                        "issignApn、issignGprs、issignSms开通；issignCall暂停", ""));
    }

    @Test
    void pageChecks() throws Exception {
        // Both endpoints share one paging rule: a missing pageNumber or pageSize gives one
        // message, and a zero value gives another.
        for (String path : List.of("queryBalance", "queryMultipleIPAddress")) {
            fails(path, "{'businessParams':{'customerIdList':[1001]}}", "业务参数错误");
            fails(path, "{'pageNumber':1,'businessParams':{'customerIdList':[1001]}}", "业务参数错误");
            fails(path, "{'pageNumber':0,'pageSize':10,'businessParams':{'customerIdList':[1001]}}", "分页参数错误");
            fails(path, "{'pageNumber':1,'pageSize':0,'businessParams':{'customerIdList':[1001]}}", "分页参数错误");
        }
        // These two endpoints report zero paging values with field-specific messages instead.
        fails("queryCardByOnelink", "{'pageNumber':0,'pageSize':10,'businessParams':{'customerIdList':[1001]}}", "pageNumber不能为空");
        fails("queryCardByCmp", "{'pageNumber':1,'pageSize':0,'businessParams':{'customerIdList':[1001]}}", "pageSize不能为空");
    }

    @Test
    void customerAndCardNumberChecks() throws Exception {
        // querySubscriberStatus needs both customerIdList and cardNo. A card owned by a customer
        // outside the list gets the permission message.
        fails("querySubscriberStatus", "{'cardNo':'1064812340001'}", "业务参数错误");
        fails("querySubscriberStatus", "{'customerIdList':[1001]}", "业务参数错误");
        fails("querySubscriberStatus", "{'customerIdList':[1002],'cardNo':'1064812340001'}", "该用户没有权限");
        // An empty customerIdList counts as missing.
        fails("exportSubscriberStatus", "{'customerIdList':[]}", "业务参数错误");
        fails("queryProduce", "{'pageNumber':1,'pageSize':10,'businessParams':{'customerIdList':[]}}", "业务参数错误");
        fails("queryOnAndOffRealSingle", "{'pageNumber':1,'pageSize':10,'businessParams':{'cardNo':'1064812340001'}}", "业务参数错误");
        // Endpoints differ in which fields they require and in the wording of their messages,
        // which are compared exactly.
        fails("queryCardPosition", "{'pageNumber':1,'pageSize':10,'businessParams':{}}", "customerIdList、cardNo不能同时为空");
        fails("queryGprsOpenStatus", "{'pageNumber':1,'pageSize':10,'businessParams':{}}", "customerId、cardNo请至少填写一个");
        fails("exportCardPosition", "{}", "customerId、cardNo请至少填写一个");
        fails("querySingleIPAddress", "{}", "customerId、cardNo请至少填写一个");
        fails("queryCardByOnelink", "{'pageNumber':1,'pageSize':10,'businessParams':{}}", "customerId、iccid、imsi、msisdn不能同时为空");
        // cardNo alone is enough for queryCardPosition, and the row's customerId is that of the
        // card's owner.
        check(page("queryCardPosition", "{'cardNo':'1064812340003'}"), "$.total", 1, "$.result[0].customerId", 1002);
        // A card outside the listed customers yields an empty page with success, not the
        // permission error that querySubscriberStatus gives.
        check(page("queryBalance", "{'customerIdList':[1002],'cardNo':'1064812340001'}"), "$.total", 0, "$.result", List.of());
        // The 12-digit number matches no card, and the call still succeeds with total 0.
        check(page("queryBalance", "{'customerIdList':[1001],'cardNo':'106481234000'}"), "$.total", 0);
        // An unknown card on the single-IP endpoint still returns resultCode 0, with ip null.
        check(ok("querySingleIPAddress", "{'customerId':1001,'cardNo':'12345'}"), "$.result.ip", null);
    }

    @Test
    void pagingTotals() throws Exception {
        // Page 2 of size 3 over five cards skips three rows and returns the last two, while total
        // still counts all five.
        check(ok("queryCardPosition", "{'pageNumber':2,'pageSize':3,'businessParams':{'customerIdList':[1001,1002,1003]}}"), "$.total", 5,
                "$.result[*].iccid", List.of("89860411181880000004", "89860411181880000006"));
        // Page 3 of size 5 over twelve rows starts at row 11 and returns the last two: customer
        // 1003's codes 02 and 03.
        check(ok("queryNumberWithSubscriberStatus", "{'pageNumber':3,'pageSize':5,'businessParams':{'customerId':1001,'childrenFlag':true}}"),
                "$.total", 12, "$.result[*].statusCode", List.of("02", "03"), "$.result[*].customerId", List.of(1003, 1003));
    }
}
