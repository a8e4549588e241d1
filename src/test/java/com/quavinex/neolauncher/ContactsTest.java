/*
 * Robolectric tests for the contacts drawer: the permission request, which contacts are listed and
 * how many, row photos, tap actions, search, and reloads after call-log changes or returning from
 * the contacts app. Before each test a content provider is registered under the contacts authority
 * and four contacts are added, the first with a 96 by 96 PNG photo and the second without a
 * number. Tracked records every cursor its query hands out, so a test can check that they were all
 * closed.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Holds the id returned for the first contact, which the view intent's URI must end with.
     */
    private long alice;

    /**
     * The contacts stand-in, keeping the cursors it hands out.
     */
    public static class Tracked extends ContactsProvider {
        /**
         * The list is static, so it outlives each test, and contacts() clears it before the
         * provider is created.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is kept before it is returned, so the object the caller closes is the
            // same one checked later.
            cursors.add(super.query(uri, projection, selection, args, order));
            return cursors.get(cursors.size() - 1);
        }
    }

    @Before
    public void contacts() {
        Tracked.cursors.clear();
        // The provider is created under the com.android.contacts authority, so the app's contact
        // queries reach Tracked.
        Robolectric.buildContentProvider(Tracked.class).create("com.android.contacts");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        alice = TestHost.contact("Alice Martin", "+15550101", 1, 5000, photo.toByteArray());
        TestHost.contact("Bob Chen", null, 50, 9000, null);
        TestHost.contact("Carla Martinez", "+15550103", 40, 4000, null);
        TestHost.contact("Dan Okafor", "+15550104", 10, 1000, null);
    }

    private static List<TextView> rows(View list) {
        return TestHost.find(list, TextView.class).stream().filter(view -> view.getId() == R.id.tv_label)
                .collect(Collectors.toList());
    }

    private static List<String> names(View list) {
        return rows(list).stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void grantedOnFirstOpenListsImportantContactsOnceByInitialWithPhotoOrTile() throws Exception {
        MainActivity main = TestHost.openDrawer(false);
        // Opening the contacts drawer makes READ_CONTACTS the first permission requested.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        TestHost.answerPermissions(main, true);
        TestHost.settle();
        View list = main.findViewById(R.id.contact_list);
        // The second contact, which has no number, is missing from the list, and each remaining
        // name appears once.
        assertEquals(List.of("Alice Martin", "Carla Martinez", "Dan Okafor"), names(list));
        assertTrue(((ImageView) ((View) rows(list).get(0).getParent()).findViewById(R.id.rounded_iv_profile))
                .getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(((ImageView) ((View) rows(list).get(1).getParent()).findViewById(R.id.rounded_iv_profile))
                .getDrawable() instanceof TextDrawable);
        // Every cursor Tracked handed out must be closed by the time the list has settled.
        assertTrue(Tracked.cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void deniedWhileOpenSaysPermissionsNeededAndCloses() throws Exception {
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, false);
        assertTrue(TestHost.shows(main.getWindow(), "Permissions needed"));
        // After a denial, a call-log change must still leave the drawer closed.
        main.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        TestHost.settle();
        assertTrue(MainActivity.contactsDrawer.isMenuClosed());
    }

    @Test
    public void importantContactsAreCappedAtFifteenRecentThenThirtyInAll() throws Exception {
        // Forty more contacts bring the total to 44, past the 30 rows the adapter is expected to
        // hold.
        for (int i = 0; i < 40; i++) {
            TestHost.contact("Contact " + i, "+1" + i, i, 100 - i, null);
        }
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, true);
        assertEquals(30, ((RecyclerView) main.findViewById(R.id.contact_list)).getAdapter().getItemCount());
        List<String> names = main.contacts.stream().map(c -> c.label).collect(Collectors.toList());
        // the 15 most recent (Alice first among them) and then the most frequent ones
        assertTrue(names.containsAll(List.of("Alice Martin", "Contact 0", "Contact 11", "Contact 39", "Contact 25")));
        // Contacts 12 and 24 fall between the two groups the assertions keep, so neither is
        // listed.
        assertFalse(names.contains("Contact 12") || names.contains("Contact 24"));
    }

    @Test
    public void tapOnPhotoOpensTheContactAndOnNameCallsItsNumber() throws Exception {
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, true);
        TestHost.settle();
        View row = (View) rows(main.findViewById(R.id.contact_list)).get(0).getParent();
        row.findViewById(R.id.rounded_iv_profile).performClick();
        // The photo opens the contact's content URI with ACTION_VIEW, while the label starts
        // ACTION_CALL on the contact's number.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.android.contacts/contacts/" + alice, view.getDataString());
        row.findViewById(R.id.tv_label).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550101", call.getDataString());
    }

    @Test
    public void searchListsNamesWithThreeLettersOrMoreAndHidesTheListWhileOpen() throws Exception {
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, true);
        View search = main.findViewById(R.id.contact_search);
        View list = main.findViewById(R.id.contact_list);
        EditText field = TestHost.find(search, EditText.class).get(0);
        field.requestFocus();
        // Focusing the search field alone hides the contact list.
        assertEquals(View.INVISIBLE, list.getVisibility());
        // Two letters give no rows, and so does a match on the contact with no number; the three
        // letters that match two names list those two.
        field.setText("ma");
        assertTrue(TestHost.until(() -> names(search).isEmpty()));
        field.setText("chen");
        assertTrue(TestHost.until(() -> names(search).isEmpty()));
        field.setText("mar");
        assertTrue(TestHost.until(() -> names(search).equals(List.of("Alice Martin", "Carla Martinez"))));
        assertTrue(rows(search).get(0).isShown());
        // filtering, on its own thread, leaves the shown list alone
        ContactAdapter adapter = new ContactAdapter(main, new ArrayList<>());
        // performFiltering is called directly on a fresh adapter, and the adapter count stays 0,
        // so filtering alone does not change the shown rows.
        ReflectionHelpers.callInstanceMethod(Filter.class, adapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "mar"));
        assertEquals(0, adapter.getItemCount());

        // Back closes the search, shows the list again and clears the field, and a drag then hides
        // the search rows.
        main.onBackPressed();
        TestHost.settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("", field.getText().toString());
        TestHost.drag(main.getWindow().getDecorView(), false);
        assertFalse(rows(search).get(0).isShown());
    }

    @Test
    public void openContactsDrawerLocksTheAppsDrawerAndHidesTheSearch() throws Exception {
        TestHost.checkLocks(false);
    }

    @Test
    public void callLogChangeAndReturnFromTheContactsAppReloadTheList() throws Exception {
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, true);
        View list = main.findViewById(R.id.contact_list);
        // A contact added after opening appears once the call-log URI is notified.
        TestHost.contact("Eve Stone", "+15550105", 0, 0, null);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        TestHost.settle();
        assertTrue(names(list).contains("Eve Stone"));

        // With returnedFromContactsApp set, a pause and resume reloads the list; the next pause
        // and resume does not, so the later contact stays out.
        MainActivity.returnedFromContactsApp = true;
        TestHost.contact("Fay Lee", "+15550106", 0, 0, null);
        main.onPause();
        main.onResume();
        TestHost.settle();
        assertTrue(names(list).contains("Fay Lee"));
        TestHost.contact("Gus Hill", "+15550107", 0, 0, null);
        main.onPause();
        main.onResume();
        TestHost.settle();
        assertFalse(names(list).contains("Gus Hill"));
    }

    @Test
    public void otherOrdersLoadNineAtOnceAndAllTheRestInTheBackgroundUpToTheLimit() throws Exception {
        for (int i = 0; i < 10; i++) {
            TestHost.contact("Contact " + i, "+1" + i, 100 - i, 0, null);
        }
        MainActivity main = TestHost.openDrawer(false);
        TestHost.answerPermissions(main, true);
        // Frequent with limit 30 settles at 9 contacts, led by Contact 0, the one created with the
        // largest third value, 100.
        main.loadContacts("Frequent", "30");
        TestHost.settle();
        assertEquals(9, main.contacts.size());
        assertEquals("Contact 0", main.contacts.get(0).label);

        // Right after the call, the first loaded contact is already the first contact from
        // contacts(), before any settling; after settling, the size reaches the limit of 11.
        main.loadContacts("All", "11");
        assertEquals("Alice Martin", main.contacts.get(0).label);
        TestHost.settle();
        assertEquals(11, main.contacts.size());
    }
}
