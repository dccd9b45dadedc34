/*
 * Stores a file attached to a step, adding a many-to-one link to its Step on top of the fields
 * inherited from Material.
 */
package com.fenvilin.maintenance.domain.entity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 环节材料
 */
@Entity
public class StepMaterial extends Material {
    /**
     * This side owns the relation to Step and holds its foreign key.
     */
    @ManyToOne
    private Step step;

    public StepMaterial setStep(Step step) {
        this.step = step;
        return this;
    }
}
