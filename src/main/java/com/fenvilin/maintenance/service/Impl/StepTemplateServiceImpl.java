/*
 * Gives ProjectTypeServiceImpl a small way to read and store step templates: getOne returns a
 * repository reference by id, and addTemplate saves the object it is given.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.StepTemplate;
import com.fenvilin.maintenance.repository.StepTemplateRepository;
import com.fenvilin.maintenance.service.StepTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StepTemplateServiceImpl implements StepTemplateService {
    StepTemplateRepository stepTemplateRepository;
    StepServiceImpl stepService;

    @Autowired
    public StepTemplateServiceImpl(StepTemplateRepository stepTemplateRepository, StepServiceImpl stepServiceImpl) {
        this.stepTemplateRepository = stepTemplateRepository;
        this.stepService = stepServiceImpl;
    }

    @Override
    public StepTemplate getOne(long id) {
        // JPA getOne returns a lazy reference with no enabled filter. Its fields load when first
        // read, which ProjectTypeServiceImpl does right after the call.
        return stepTemplateRepository.getOne(id);
    }

    @Override
    public void addTemplate(StepTemplate stepTemplate) {
        // The saved entity returned by save is discarded, so callers keep working with the object
        // they passed in.
        stepTemplateRepository.save(stepTemplate);
    }

}
