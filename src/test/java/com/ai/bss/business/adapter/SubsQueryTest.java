/*
 * Integration tests for the power-state, data-session and IP address queries and their CSV
 * exports. Each query names the card's owner and maps platform codes to display names. The last
 * test covers how cards without platform data are shown.
 */
package com.ai.bss.business.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class SubsQueryTest extends AdapterTestBase {

    @Test
    void queryOnAndOffRealSingle() throws Exception {
        // Card 3 is found by IMSI across two customers. The power state uses one-character codes,
        // unlike the two-digit subscriber status codes.
        check(page("queryOnAndOffRealSingle", "{'customerIdList':[1001,1002],'cardNo':'460041234500003'}"), "$.total", 1,
                "$.result[0].customerName", "华信物联华东分公司", "$.result[0].iccid", "89860411181880000003",
                "$.result[0].statusCode", "1", "$.result[0].statusName", "开机");
    }

    @Test
    void exportOnAndOffRealSingle() throws Exception {
        assertEquals("customerId,customerName,iccid,imsi,msisdn,statusCode,statusName\r\n"
                        + "1003,华信物联上海办事处,89860411181880000004,460041234500004,1064812340004,1,开机,\r\n",
                csv("exportOnAndOffRealSingle", "{'customerIdList':[1003]}"));
        // An export with neither customers nor a card number is rejected with a JSON error body,
        // not CSV.
        fails("exportOnAndOffRealSingle", "{}", "customerId、cardNo请至少填写一个");
    }

    @Test
    void queryGprsOpenStatus() throws Exception {
        // rat 8 maps to ratName NB-IoT, and rat 2 maps to 2G elsewhere in these tests.
        check(page("queryGprsOpenStatus", "{'customerIdList':[1002]}"), "$.total", 1, "$.result[0].msisdn", "1064812340003",
                "$.result[0].gprsStatus", "01", "$.result[0].gprsStatusName", "在线", "$.result[0].rat", "8",
                "$.result[0].ratName", "NB-IoT", "$.result[0].ip", "10.86.1.13");
    }

    @Test
    void exportGprsOpenStatus() throws Exception {
        assertEquals("customerId,customerName,iccid,imsi,msisdn,gprsStatus,gprsStatusName,rat,ratName,ip\r\n"
                        + "1001,华信物联科技有限公司,89860411181880000002,460041234500002,1064812340002,00,离线,2,2G,10.86.1.12,\r\n",
                csv("exportGprsOpenStatus", "{'customerIdList':[1001],'cardNo':'1064812340002'}"));
        fails("exportGprsOpenStatus", "{}", "customerId、cardNo请至少填写一个");
    }

    @Test
    void querySingleIPAddress() throws Exception {
        // This single lookup takes customerId as one number, not a list, and returns one object
        // with an ip field.
        check(ok("querySingleIPAddress", "{'customerId':1002,'cardNo':'460041234500003'}"), "$.result.ip", "10.86.1.13");
    }

    @Test
    void queryMultipleIPAddress() throws Exception {
        // Card 6 is still listed, with a null ip.
        check(page("queryMultipleIPAddress", "{'customerIdList':[1001]}"), "$.total", 3,
                "$.result[*].msisdn", List.of("1064812340001", "1064812340002", "1064812340006"),
                "$.result[*].ip", Arrays.asList("10.86.1.11", "10.86.1.12", null));
    }

    @Test
    void onOffAndGprsStatusNames() throws Exception {
        // Card 6 has a null statusCode yet gets the same name as code 0. gprsStatusName is checked
        // only for the two cards that have a session status.
        check(page("queryOnAndOffRealSingle", "{'customerIdList':[1001]}"), "$.result[*].statusCode", Arrays.asList("1", "0", null),
                "$.result[*].statusName", List.of("开机", "关机", "关机"));
        check(page("queryGprsOpenStatus", "{'customerIdList':[1001]}"), "$.result[*].gprsStatus", Arrays.asList("01", "00", null),
                "$.result[0].gprsStatusName", "在线", "$.result[1].gprsStatusName", "离线", "$.result[1].ratName", "2G");
    }
}
