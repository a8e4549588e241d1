package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nightonke.boommenu.b.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithWallpaperDrawersAndMenus() throws Exception {
        ContactsProvider.install();
        TestHost.app("org.example.clock", "Clock");
        Bitmap wallpaper = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(30, 90, 200));
        TestHost.wallpaper(wallpaper);
        MainActivity activity = TestHost.start(false).get();

        assertNotNull(((ImageView) activity.findViewById(R.id.wallpaper)).getDrawable());
        RecyclerView apps = MainActivity.appsDrawer.getLayout().findViewById(R.id.apps_picker);
        assertEquals(2, apps.getAdapter().getItemCount()); // the clock and the launcher itself
        assertNotNull(MainActivity.contactsDrawer.getLayout().findViewById(R.id.contact_list));
        for (int menu : new int[]{R.id.app_bmb, R.id.contact_bmb}) {
            int before = TestHost.find(activity.getWindow().getDecorView(), a.class).size();
            activity.findViewById(menu).performClick();
            assertEquals(before + 4, TestHost.find(activity.getWindow().getDecorView(), a.class).size());
        }
    }
}
