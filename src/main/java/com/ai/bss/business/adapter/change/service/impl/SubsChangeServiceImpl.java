/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.ai.bss.business.adapter.change.service.impl;

public class SubsChangeServiceImpl {
	
}
