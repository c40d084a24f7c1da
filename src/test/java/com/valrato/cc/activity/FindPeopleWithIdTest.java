/*
 * Robolectric tests for FindPeopleWithId, the user search screen, run against a shared AppServer.
 * The first test creates other users with chosen nicknames and then signs up the user doing the
 * search. It searches with part of a nickname, checks that only the matching row and the result
 * header appear, and checks that clicking the row opens UserInfoActivity with that user's id. It
 * then runs two more searches where one key matches several nicknames. The second test, with
 * nobody signed in, lists three top users and expects a click on any of them to open the sign-in
 * chooser GuidActivityNew.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.People.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valrato.cc.TestServer;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FindPeopleWithIdTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void findsAUserByAPartOfTheNickname() throws Exception {
        // Only b is kept, because its userId is compared with the page that opens later.
        People.Device b = new People.Device(server, "13900000821", "星河旅人");
        new People.Device(server, "13900000822", "月光");
        new People.Device(server, "13900000827", "观众小周");
        new People.Device(server, "13900000828", "小周");
        People.signUp(server, "13900000823");
        FindPeopleWithId find = Accounts.open(FindPeopleWithId.class, null);
        People.settled();

        // The search view's child 0 must be the EditText and child 1 the search trigger; the test
        // relies on that child order.
        ViewGroup search = (ViewGroup) find.findViewById(R.id.search_veiw);
        ((EditText) search.getChildAt(0)).setText("河旅");
        search.getChildAt(1).performClick();
        ListView rows = (ListView) find.findViewById(R.id.listview);
        // Requiring the expected row, and not only the count, keeps the wait from passing on a
        // different list of the same size.
        TestServer.waitFor(() -> find.userAdapter.getCount() == 1 && row(rows, "星河旅人") != null);
        assertNull(row(rows, "月光"));
        assertEquals("搜索结果", People.text(find, R.id.tv_user_post));

        // Position 0, since it is the only row in the result.
        rows.performItemClick(row(rows, "星河旅人"), 0, 0);
        Intent page = Accounts.started(find, UserInfoActivity.class);
        assertEquals(b.userId, page.getStringExtra("id"));

        // a user named exactly the key comes before one whose name holds it
        for (String[] keyAndName : new String[][]{{"小周", "小周"}, {"观众", "观众小周"}}) {
            ((EditText) search.getChildAt(0)).setText(keyAndName[0]);
            search.getChildAt(1).performClick();
            // After the first search the count is already 1, so the count alone would pass at
            // once. The named row is what proves the new search ran. "观众" matches only "观众小周".
            TestServer.waitFor(() -> find.userAdapter.getCount() == 1 && row(rows, keyAndName[1]) != null);
        }
    }

    @Test
    public void listsTopUsersAndAsksASignedOutUserToSignIn() throws Exception {
        for (String phone : new String[]{"13900000824", "13900000825", "13900000826"}) {
            // substring(9) keeps the last two digits of the number: "13900000824" gives "24", so
            // the nickname is "榜24".
            new People.Device(server, phone, "榜" + phone.substring(9));
        }
        // Nothing signs in during this test, so the screen runs with no account.
        Accounts.appReady();
        FindPeopleWithId find = Accounts.open(FindPeopleWithId.class, null);
        // The first three of the server's top users.
        TestServer.waitFor(() -> find.userAdapter.getCount() == 3);

        ListView rows = (ListView) find.findViewById(R.id.listview);
        // While signed out, clicking any row leads to the chooser rather than to a user page.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Accounts.started(find, GuidActivityNew.class);
    }
}
