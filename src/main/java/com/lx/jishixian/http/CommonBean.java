package com.lx.jishixian.http;

/**
 * The envelope of every answer: result "0" is success, else resultNote says why.
 */
public class CommonBean {
    private String result;
    private String resultNote;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }
}
