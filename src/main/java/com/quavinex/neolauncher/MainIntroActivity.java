/*
 * Shows a first-run introduction of five slides: four fragment slides built from the intro
 * package's slide classes, then a closing text slide. All five are added in onCreate after
 * super.onCreate, so the slides appear in exactly the order of the addSlide calls below. The
 * backgrounds go red, green, red, green and end in purple. Each fragment slide gets its fragment
 * from the matching newInstance factory.
 */
package com.quavinex.neolauncher;

import android.Manifest;
import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.quavinex.neolauncher.intro.FirstIntroSlide;
import com.quavinex.neolauncher.intro.FourthIntroSlide;
import com.quavinex.neolauncher.intro.SecondIntroSlide;
import com.quavinex.neolauncher.intro.ThirdIntroSlide;

public class MainIntroActivity extends IntroActivity {
    private static String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstance){
        // super.onCreate runs first so the activity is set up before any slide is added.
        super.onCreate(savedInstance);
        // Slides are handed over in the order they are built. Each slide passes the same color to
        // both background() and backgroundDark().
        addSlide(new FragmentSlide.Builder()
                .background(android.R.color.holo_red_dark)
                .backgroundDark(android.R.color.holo_red_dark)
                .fragment(FirstIntroSlide.newInstance())
                .build());

        // The second slide is green, which starts the red-green alternation.
        addSlide(new FragmentSlide.Builder()
                .background(android.R.color.holo_green_dark)
                .backgroundDark(android.R.color.holo_green_dark)
                .fragment(SecondIntroSlide.newInstance())
                .build());

        // The third slide repeats the first slide's red.
        addSlide(new FragmentSlide.Builder()
                .background(android.R.color.holo_red_dark)
                .backgroundDark(android.R.color.holo_red_dark)
                .fragment(ThirdIntroSlide.newInstance())
                .build());

        // The fourth slide repeats the green and is the last fragment slide before the closing
        // text slide.
        addSlide(new FragmentSlide.Builder()
                .background(android.R.color.holo_green_dark)
                .backgroundDark(android.R.color.holo_green_dark)
                .fragment(FourthIntroSlide.newInstance())
                .build());

        // Only this final slide sets the scrollable(true) flag. Its text is fixed in English.
        addSlide(new SimpleSlide.Builder()
                .title("You're good to go!")
                .description("PS : Double tap anywhere on the homescreen to change wallpaper.\n Don't forget to rate and comment :)")
                .background(android.R.color.holo_purple)
                .backgroundDark(android.R.color.holo_purple)
                .scrollable(true).build());
    }
}
