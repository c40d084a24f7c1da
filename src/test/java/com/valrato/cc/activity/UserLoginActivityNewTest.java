/*
 * Drives the login screen end to end under Robolectric against one AppServer that the whole class
 * shares, started before the first test and stopped after the last. Before each test a new user is
 * registered and signed out. The login screen is then built from the intent the chooser starts
 * when its login button is clicked, so every test begins signed out at an empty form. The tests
 * fill in the name and password fields. They check either that the screen finishes with result
 * code 7071 and the user signed in, or that it stays open and shows the server's refusal.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static com.valrato.cc.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valrato.cc.TestServer;
import com.valrato.cc.util.LoginChecker;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityNewTest {
    private static AppServer server;
    /**
     * Counts the users made so far; it is static so it survives the new instance JUnit creates for
     * each test, and each test gets a phone number not yet registered on the shared server.
     */
    private static int users;
    private String phone;
    private UserLoginActivityNew login;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A registered user who has signed out, at the login screen opened from the chooser. */
    @Before
    public void signedOutUser() throws Exception {
        Accounts.appReady();
        // Post-increment appends 0, then 1 and so on, so the first test signs up 13900000100 and
        // the second 13900000101; from the eleventh test on the number gains a digit.
        phone = "1390000010" + users++;
        Accounts.signUp(server, phone, "secret1");
        Accounts.signOut();
        GuidActivityNew chooser = open(GuidActivityNew.class, null);
        click(chooser, R.id.tv_login);
        login = open(UserLoginActivityNew.class, started(chooser, UserLoginActivityNew.class));
    }

    @Test
    public void signsInWithNameAndPassword() {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_user_password, "secret1");
        click(login, R.id.tv_login);
        // The sign-in answer arrives later, so the test waits for the screen to finish before it
        // reads the result code.
        TestServer.waitFor(login::isFinishing);
        assertEquals(7071, shadowOf(login).getResultCode());
        assertTrue(LoginChecker.checkIsLogin());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_user_password, "secret2");
        click(login, R.id.tv_login);
        awaitToast("用户名或密码错误");
        // Staying open and signed out shows the refusal did not fall through to the success path.
        assertFalse(login.isFinishing());
        assertFalse(LoginChecker.checkIsLogin());
    }
}
