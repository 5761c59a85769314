package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Doctor's conclusion sent in a chat event: advice and suggestion.
 */
public class AdviceBean implements Serializable {
    private String advice;
    private String suggestion;

    public String getAdvice() {
        return advice;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
