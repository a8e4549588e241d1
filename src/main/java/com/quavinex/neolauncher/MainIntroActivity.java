package com.quavinex.neolauncher;

import android.Manifest;
import android.os.Bundle;

import com.quavinex.neolauncher.intro.FirstIntroSlide;
import com.quavinex.neolauncher.intro.FourthIntroSlide;
import com.quavinex.neolauncher.intro.SecondIntroSlide;
import com.quavinex.neolauncher.intro.ThirdIntroSlide;

/**
 * Intro screen made of four slides in alternating red and green, then a closing purple text slide.
 */
public class MainIntroActivity extends com.heinrichreimersoftware.materialintro.a.b {
    /**
     * Contacts and calling permissions, held in a static array.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Slides are handed over in the order they are built. Each slide passes the same color to
        // both a() and b().
        a(new com.heinrichreimersoftware.materialintro.c.b.a()
                .a(android.R.color.holo_red_dark)
                .b(android.R.color.holo_red_dark)
                .a(FirstIntroSlide.newInstance())
                .a());

        a(new com.heinrichreimersoftware.materialintro.c.b.a()
                .a(android.R.color.holo_green_dark)
                .b(android.R.color.holo_green_dark)
                .a(SecondIntroSlide.newInstance())
                .a());

        a(new com.heinrichreimersoftware.materialintro.c.b.a()
                .a(android.R.color.holo_red_dark)
                .b(android.R.color.holo_red_dark)
                .a(ThirdIntroSlide.newInstance())
                .a());

        a(new com.heinrichreimersoftware.materialintro.c.b.a()
                .a(android.R.color.holo_green_dark)
                .b(android.R.color.holo_green_dark)
                .a(FourthIntroSlide.newInstance())
                .a());

        // Only this final slide sets the a(true) flag. Its text is fixed in English.
        a(new com.heinrichreimersoftware.materialintro.c.d.a()
                .a("You're good to go!")
                .b("PS : Double tap anywhere on the homescreen to change wallpaper.\n Don't forget to rate and comment :)")
                .a(android.R.color.holo_purple)
                .b(android.R.color.holo_purple)
                .a(true).a());
    }
}
