/*
 * Holds one string body; with no setter or constructor, only reflective deserialization fills it.
 */
package com.lx.jishixian.paybean;

public class Lialipaybean {
    private String body;

    public String getBody() {
        return body;
    }
}
