/*
 * Static helpers: null-safe list emptiness checks, today's date shifted by a day offset, and a
 * Spring BeanWrapper copier that skips nulls, so target properties keep their values wherever
 * source has none.
 */
package com.ai.bss.infrastructure.util;

import java.beans.PropertyDescriptor;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class CommonUtils {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every call.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }

    /**
     * The date dayOffset days from today, as yyyy-MM-dd.
     */
    public static String getNowTimeString(int dayOffset) {
        // Negative offsets go backward, so -1 yields yesterday; the date comes from the JVM's
        // default time zone.
        return LocalDate.now().plusDays(dayOffset).format(DATE_FORMAT);
    }

    /**
     * Copies every readable non-null property of source onto the writable property of the same
     * name of target.
     */
    public static void copyEntityProperties(Object source, Object target) {
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (PropertyDescriptor descriptor : from.getPropertyDescriptors()) {
            String name = descriptor.getName();
            // The isWritableProperty check skips names target lacks, including the read-only class
            // property.
            if (from.isReadableProperty(name) && to.isWritableProperty(name)) {
                Object value = from.getPropertyValue(name);
                if (value != null) {
                    to.setPropertyValue(name, value);
                }
            }
        }
    }
}
