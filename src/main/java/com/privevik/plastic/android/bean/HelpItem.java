/*
 * Holds one help entry, a question and its answer with an id. All three are filled from replies
 * and read only through getters.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class HelpItem implements Serializable {

    private Long id;
    private String question;
    private String answer;

    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
