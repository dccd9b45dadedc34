/*
 * Reads a step template by long id and adds new templates.
 */
package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.StepTemplate;

/**
 * @description: step模板service
 **/
public interface StepTemplateService {

    StepTemplate getOne(long id);
    void addTemplate(StepTemplate template);
}
