/*
 * Lists the two states a contract passes through: in process and completed.
 */
package com.fenvilin.maintenance.domain.enums;

/**
 * 合同状态
 */
public enum ContractEnum {
    PROCESS,
    COMPLETED
}
