/*
 * Starts the Spring Boot application, whose auto-configuration and component scanning begin from
 * this class's package.
 */
package com.fenvilin.maintenance;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MaintenanceApplication {

    public static void main(String[] args) {
        SpringApplication.run(MaintenanceApplication.class, args);
    }

}
