package com.ai.bss.business.adapter.change.service;

/**
 * @ClassName SubsChangeService
 */

public interface SubsChangeService {

}
