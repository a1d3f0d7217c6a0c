/*
 * A single shared Long constant identifying the subscriber-status specification.
 */
package com.ai.bss.subscriber.constant;

public class SubscriberConstant {

    /**
     * 成员状态的特征规格
     */
    public final static Long SUBSCRIBER_STATUS_ID = 10001L;
}
