/*
 * Joins subscriber access numbers into one underscore-separated string, and sorts a card-number
 * string into ICCID, MSISDN, IMSI or invalid by its length and character patterns. The two methods
 * share only the separator constant and are independent of each other.
 */
package com.ai.bss.business.adapter.utils;

import com.ai.bss.business.adapter.constant.AdapterConstant;
import com.ai.bss.subscriber.model.Subscriber;

import java.util.Iterator;
import java.util.regex.Pattern;

public class AdapterUtil {
    private final static String SPLITTER = "_";
    /**
     * Uses up the iterator. The separator is appended only when another element follows, so there
     * is no trailing underscore: access numbers "A" and "B" give "A_B", and an empty iterator
     * gives "".
     */
    public static String getMsisdns(Iterator<Subscriber> subscriberList) {
        StringBuilder msisdns = new StringBuilder();
        while (subscriberList.hasNext()) {
            Subscriber subscriber = subscriberList.next();
            msisdns.append(subscriber.getAccessNumber());
            if (subscriberList.hasNext()) {
                msisdns.append(SPLITTER);
            }
        }
        return msisdns.toString();
    }

    /**
     * This method will attempt to validate the given card number(MSISDN, ICCID, IMSI).
     * If the String is one of the above identifier(s), it will return 'iccid', 'msisdn' or 'imsi'.
     * Other cases, it will return 'invalid'.
     */
    public static String vaildateCardNo(String cardNo) {
        // Null is rejected before length() is called, which prevents a NullPointerException.
        if (cardNo == null) return AdapterConstant.INVALID_CARD_NO;

        int length = cardNo.length();

        // The length alone picks the branch. Inside each branch, the first failed check returns
        // invalid at once.
        if (length == 20) {
            // 20位SIM卡可能为ICCID，前缀为 8986 00/02/04/07
            if (!"8986".equals(cardNo.substring(0, 4))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            if (!Pattern.matches("0[0247]", cardNo.substring(4, 6))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            // 第7位可以是0~9或A~E，第8位为数字
            if (!Pattern.matches("[0-9A-E]", cardNo.substring(6, 7))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            if (!Pattern.matches("\\d", cardNo.substring(7, 8))){
                return AdapterConstant.INVALID_CARD_NO;
            }

            // 第9-10位取值 00~31
            if (!Pattern.matches("[012]\\d|3[01]", cardNo.substring(8, 10))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            if (!Pattern.matches("\\d{2}", cardNo.substring(10, 12))){
                return AdapterConstant.INVALID_CARD_NO;
            }

            return AdapterConstant.ICCID_CARD_NO;
        } else if (length == 13) {
            // 13位SIM卡可能为MSISDN，前缀为 106480~106482 或 106487~106488
            if (!Pattern.matches("10648([0-2]|[7-8])\\d{2}", cardNo.substring(0, 8))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            if (!Pattern.matches("\\d{5}", cardNo.substring(8))){
                return AdapterConstant.INVALID_CARD_NO;
            }

            return AdapterConstant.MSISDN_CARD_NO;
        } else if (length == 11) {
            // 11位SIM卡可能为MSISDN，号段 14765 不接受
            if ("14765".equals(cardNo.substring(0, 5))){
                return AdapterConstant.INVALID_CARD_NO;
            }
            // 纯数字
            if (!Pattern.matches("\\d{11}", cardNo)){
                return AdapterConstant.INVALID_CARD_NO;
            }

            return AdapterConstant.MSISDN_CARD_NO;
        } else if (length == 15) {
            // 15位SIM卡可能为IMSI
            // 纯数字
            if (!Pattern.matches("\\d{15}", cardNo)){
                return AdapterConstant.INVALID_CARD_NO;
            }

            return AdapterConstant.IMSI_CARD_NO;
        } else {
            // Every other length ends here, including the empty string.
            return AdapterConstant.INVALID_CARD_NO;
        }
    }
}
