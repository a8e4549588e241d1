/*
 * Robolectric tests of the first-run intro. A start with start(true) opens MainIntroActivity for a
 * result, and contacts reach the contacts drawer only after a completed intro. Each test first
 * installs a contacts provider holding one contact and grants the contacts and call permissions,
 * so a missing list can only come from the intro's result. The intro runs as a separate activity,
 * and its result is handed back to the launcher by hand through receiveResult.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void contacts() {
        ContactsProvider.install();
        // A single contact, so a loaded list holds exactly one row.
        TestHost.contact("Alice Martin", "+15550101", 3, 1000, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
    }

    @Test
    public void firstStartShowsIntroWalkedToDoneThenLoadsContacts() throws Exception {
        MainActivity main = TestHost.start(true).get();
        IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainIntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        Activity introActivity = Robolectric.buildActivity(MainIntroActivity.class, intro.intent).setup().get();
        Button next = TestHost.find(introActivity.getWindow().getDecorView(), Button.class).get(0);
        // Expected background behind the button on each of the five slides, in order. Each click
        // of the first button advances one slide, and the fifth click ends the intro with
        // RESULT_OK.
        int[] colours = {android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_purple};
        for (int colour : colours) {
            assertEquals(introActivity.getColor(colour),
                    ((ColorDrawable) ((View) next.getParent()).getBackground()).getColor());
            next.performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(introActivity).getResultCode());

        // The launcher only sees the intro's outcome when the result is delivered here.
        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_OK, null);
        TestHost.settle();
        RecyclerView contacts = MainActivity.contactsDrawer.getLayout().findViewById(R.id.contact_list);
        assertEquals(1, contacts.getAdapter().getItemCount());

        // A later start with start(false) asks for no intro.
        MainActivity second = TestHost.start(false).get();
        assertNull(shadowOf(second).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledIntroLoadsNoContacts() throws Exception {
        MainActivity main = TestHost.start(true).get();
        IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        Activity introActivity = Robolectric.buildActivity(MainIntroActivity.class, intro.intent).setup().get();
        // Back leaves the intro with RESULT_CANCELED. After that result is delivered, the contact
        // list has no adapter at all.
        introActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(introActivity).getResultCode());

        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_CANCELED, null);
        TestHost.settle();
        RecyclerView contacts = MainActivity.contactsDrawer.getLayout().findViewById(R.id.contact_list);
        assertNull(contacts.getAdapter());
    }
}
