package com.ai.bss.business.adapter.change.controller;

/**
 * @ClassName SubsChangeController
 * @Description 账户变更接口
 */

public class SubsChangeController {
	
}
