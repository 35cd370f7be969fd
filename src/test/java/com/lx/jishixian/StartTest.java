package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.utils.SPTool;

import org.junit.Test;

/** The start issue: log-in and the start chain. */
public class StartTest extends AppTestBase {

    @Test
    public void logInWithPhoneAndSmsCode() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit1, PHONE);
        click(a, R.id.faCode);
        await(() -> server.lastCode(PHONE) != null);
        type(a, R.id.edit2, server.lastCode(PHONE));
        click(a, R.id.okID);
        await(a::isFinishing);
        assertEquals(MID, SPTool.getSessionValue("uid"));
        assertEquals("true", SPTool.getSessionValue("ISLOGIN"));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit1, PHONE);
        type(a, R.id.edit2, "000000");
        click(a, R.id.okID);
        await(() -> toast() != null);
        assertTrue(SPTool.getSessionValue("uid").isEmpty());
        assertTrue(!a.isFinishing());
    }
}
