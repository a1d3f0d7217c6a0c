/*
 * Starts the Spring Boot application with component scanning over all of com.ai, wider than this
 * class's own package, so the card controller and services are picked up.
 */
package com.ai.bss.business.adapter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.ai"})
public class AdapterApp {


    /**
     * main method
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        SpringApplication.run(AdapterApp.class, args);
    }
   
}
