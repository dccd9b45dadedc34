/*
 * Lists the three states of a step: not started, in progress and completed.
 */
package com.fenvilin.maintenance.domain.enums;

/**
 * 环节状态
 */
public enum StepEnum {
    UNSTART,
    PROCESS,
    COMPLETED
}
