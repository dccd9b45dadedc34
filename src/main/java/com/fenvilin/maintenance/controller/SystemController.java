/*
 * Registers a REST controller that maps no endpoints.
 */
package com.fenvilin.maintenance.controller;

import org.springframework.web.bind.annotation.RestController;

@RestController
public class SystemController {
}
