/*
 * Holds one question and answer pair and turns it into JSON.
 */
package com.garraro.util.models;

import org.json.JSONException;
import org.json.JSONObject;

/** The applicant's answer to one knowledge-based question. */
public class XAnswerKBA {
    private final String question;
    private final String answer;

    public XAnswerKBA(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    /**
     * Builds {"question": ..., "answer": ...}; a null field leaves that key out, because
     * org.json's put removes a key given null.
     */
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("question", question).put("answer", answer);
    }
}
