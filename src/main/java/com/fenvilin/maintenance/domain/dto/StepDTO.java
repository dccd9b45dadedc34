/*
 * Splits a comma-separated leader string into a set: "a,b,a" gives {a,b}, and no trimming is done,
 * so "a, b" gives "a" and " b".
 */
package com.fenvilin.maintenance.domain.dto;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 环节的负责人
 */
public class StepDTO {
    private final Set<String> leaders;

    public StepDTO(String leaders) {
        this.leaders = new HashSet<>(Arrays.asList(leaders.split(",")));
    }

    public Set<String> getLeaders() {
        return leaders;
    }
}
