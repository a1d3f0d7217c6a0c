/*
 * Unit tests, without a Spring context, for two static helpers of AdapterUtil. getMsisdns joins
 * the access numbers of subscribers, and vaildateCardNo sorts a card number string into iccid,
 * msisdn, imsi or invalid.
 */
package com.ai.bss.business.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.bss.business.adapter.utils.AdapterUtil;
import com.ai.bss.subscriber.model.Subscriber;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AdapterUtilTest {

    @Test
    void getMsisdnsJoinsAccessNumbers() {
        // Each subscriber carries only an access number, which is the only field getMsisdns is
        // expected to read here.
        List<Subscriber> subscribers = new ArrayList<>();
        for (String msisdn : new String[]{"1064812340001", "1064812340002", "1064812340003"}) {
            Subscriber subscriber = new Subscriber();
            subscriber.setAccessNumber(msisdn);
            subscribers.add(subscriber);
        }
        // Numbers are joined with underscores in iterator order, with no leading or trailing
        // separator. One element gives just itself, and an empty iterator gives the empty string.
        assertEquals("1064812340001_1064812340002_1064812340003", AdapterUtil.getMsisdns(subscribers.iterator()));
        assertEquals("1064812340001", AdapterUtil.getMsisdns(subscribers.subList(0, 1).iterator()));
        assertEquals("", AdapterUtil.getMsisdns(new ArrayList<Subscriber>().iterator()));
    }

    @Test
    void vaildateCardNoTellsTheKind() {
        // Each row pairs an input with its expected kind. Most invalid rows differ from a valid
        // number by prefix, by a letter in a digit position, or by length. The second row shows
        // that letters are accepted in some ICCID positions. Empty, 12-digit and null inputs must
        // all come back as invalid rather than throw.
        String[][] cases = {{"89860411181880000001", "iccid"}, {"898607E5313100ABCDEF", "iccid"}, {"12340411181880000001", "invalid"},
                {"89860311181880000001", "invalid"}, {"898604F1181880000001", "invalid"}, {"8986041A181880000001", "invalid"},
                {"89860411321880000001", "invalid"}, {"8986041118A880000001", "invalid"}, {"1064812340001", "msisdn"},
                {"1064872340001", "msisdn"}, {"1064832340001", "invalid"}, {"10648123400A1", "invalid"}, {"13912345678", "msisdn"},
                {"14765123456", "invalid"}, {"1391234567A", "invalid"}, {"460041234500001", "imsi"}, {"46004123450000A", "invalid"},
                {"", "invalid"}, {"106481234000", "invalid"}, {null, "invalid"}};
        for (String[] c : cases) {
            // The input serves as the assertion message. String.valueOf turns null into "null", so
            // the null row still labels its failure.
            assertEquals(c[1], AdapterUtil.vaildateCardNo(c[0]), String.valueOf(c[0]));
        }
    }
}
