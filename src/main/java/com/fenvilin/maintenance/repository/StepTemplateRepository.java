package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.StepTemplate;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The interface Step template dao.
 */
public interface StepTemplateRepository extends JpaRepository<StepTemplate, Long> {
}
