/*
 * Robolectric tests drive MainActivity, SecondActivity and Hint through real intents and view
 * clicks. The helpers build MainActivity, click a chapter row, start SecondActivity with the
 * intent that click produced, then idle the main looper. Idling lets posted work, such as database
 * child callbacks and ad loads, run before a test asserts. The ad tests write a temporary JSON
 * database first, because the data is read when the activity adds its listener.
 */
package com.qualetia.campbellessentialphysiology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String GOOGLE = "{\"isGAds\": \"true\", \"gsdkID\": \"app\", \"gbannerID\": \"banner\"}";

    /**
     * Runs after every test: it clears the database file property and the static night-mode flag,
     * which would otherwise carry over into later tests in the same JVM.
     */
    @After
    public void reset() {
        System.clearProperty("firebase.database");
        MainActivity.isNightMode = false;
    }

    /**
     * Casts the view with the given id to a ViewGroup, so a non-group view throws
     * ClassCastException; getChildAt gives null when index is out of range.
     */
    private static View child(Activity activity, int id, int index) {
        return ((ViewGroup) activity.findViewById(id)).getChildAt(index);
    }

    /** MainActivity's night mode check box (0) or chapter list (1). */
    private static View mainView(MainActivity main, int index) {
        // android.R.id.content holds the view passed to setContentView as its child 0, here the
        // vertical root, so index follows the root's addView order.
        return ((ViewGroup) child(main, android.R.id.content, 0)).getChildAt(index);
    }

    /**
     * Passes the position as the id too, and a null view, since MainActivity's listener only reads
     * position; getNextStartedActivity consumes the intent and gives null if nothing started.
     */
    private static Intent choose(MainActivity main, int chapter) {
        ((ListView) mainView(main, 1)).performItemClick(null, chapter, chapter);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Takes SecondActivity through create, start and resume with the captured intent, then idles
     * the main looper so that database and ad callbacks have run when the controller is returned.
     */
    private static ActivityController<SecondActivity> open(int chapter) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<SecondActivity> controller =
                Robolectric.buildActivity(SecondActivity.class, choose(main, chapter)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Makes the given JSON the only child of AdNetwork; for example, GOOGLE becomes {AdNetwork:
     * {child: {isGAds: true, ...}}}. It writes this to a new temp file and names that file in
     * firebase.database, so it must run before the activity is created.
     */
    private static void database(String adNetworkChild) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.writeString(file.toPath(), "{\"AdNetwork\": {\"child\": " + adNetworkChild + "}}");
        System.setProperty("firebase.database", file.getPath());
    }

    /**
     * Measured in pixels; the ad tests expect 140 once either banner has loaded.
     */
    private static int pdfBottomMargin(SecondActivity chapter) {
        return ((ViewGroup.MarginLayoutParams) chapter.findViewById(R.id.pdfBook).getLayoutParams()).bottomMargin;
    }

    @Test
    public void mainListsTheChaptersAndOpensTheOneChosen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter chapters = ((ListView) mainView(main, 1)).getAdapter();
        assertEquals(30, chapters.getCount());
        // Index 29 is the last row, which confirms the names run from Chapter_1 to Chapter_30.
        assertEquals("Chapter_30", chapters.getItem(29));
        Intent started = choose(main, 4);
        assertEquals(SecondActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the raw zero-based position boxed as an Integer, not the chapter number
        // shown in the list.
        assertEquals(Integer.valueOf(4), started.getSerializableExtra("selectedId"));
    }

    @Test
    public void nightModeReachesTheViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check box starts unchecked because reset cleared the flag, so this click sets
        // isNightMode to true before the chapter opens.
        mainView(main, 0).performClick();
        SecondActivity chapter = Robolectric.buildActivity(SecondActivity.class, choose(main, 0)).setup().get();
        int background = ((ColorDrawable) chapter.findViewById(R.id.pdfBook).getBackground()).getColor();
        // Only darkness is checked, so any background with luminance under 0.5 passes, rather than
        // one exact colour.
        assertTrue(Color.luminance(background) < 0.5f);
    }

    @Test
    public void showsOnlyTheChaptersPagesAndFollowsPageChanges() {
        SecondActivity chapter = open(1).get();
        // Index 1 is Chapter_2, with 14 pages. Titles count pages from 1, so page index 0 reads
        // Page 1/14, and the toast is expected on first open.
        assertEquals("Chapter_2, Page 1/14", chapter.getTitle().toString());
        assertEquals("To Scroll use Page Number Button", ShadowToast.getTextOfLatestToast());
        ((PDFView) chapter.findViewById(R.id.pdfBook)).jumpTo(3);
        // jumpTo(3) selects the fourth entry of the chapter's page list, so the title must follow
        // it to Page 4/14.
        assertEquals("Chapter_2, Page 4/14", chapter.getTitle().toString());
    }

    @Test
    public void eachChapterResumesOnItsOwnPage() {
        ActivityController<SecondActivity> controller = open(3);
        ((PDFView) controller.get().findViewById(R.id.pdfBook)).jumpTo(5);
        // Destroying the screen must not lose the page reached, because the next open of Chapter_4
        // has to resume at index 5, which is Page 6/20.
        controller.pause().stop().destroy();
        assertEquals("Chapter_4, Page 6/20", open(3).get().getTitle().toString());
        // The saved page belongs only to Chapter_4, so Chapter_5 still starts at its first page.
        assertEquals("Chapter_5, Page 1/16", open(4).get().getTitle().toString());
    }

    @Test
    public void hintNamesTheSameChapter() {
        // Index 6 is Chapter_7, and the Hint screen launched from here must show that same number.
        SecondActivity chapter = open(6).get();
        chapter.findViewById(R.id.hint).performClick();
        Intent started = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Hint.class.getName(), started.getComponent().getClassName());
        Hint hint = Robolectric.buildActivity(Hint.class, started).setup().get();
        assertEquals("Chapter_7", hint.getTitle().toString());
        TextView text = (TextView) child(hint, android.R.id.content, 0);
        assertEquals(hint.getString(R.string.hint_text), text.getText().toString());
    }

    @Test
    public void googleBannerWhenIsGAdsIsTrue() throws Exception {
        database(GOOGLE);
        SecondActivity chapter = open(0).get();
        // The container becomes visible only after the posted ad-load callback has run, which the
        // looper idle in open provides.
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.ad_View).getVisibility());
        assertTrue(child(chapter, R.id.ad_View, 0) instanceof AdView);
        assertEquals(140, pdfBottomMargin(chapter));
    }

    @Test
    public void facebookBannerWhenIsGAdsIsMissing() throws Exception {
        // With no isGAds key, getIsGAds returns null, and the Facebook banner is expected instead
        // of the Google one.
        database("{\"fbbannerID\": \"banner\"}");
        SecondActivity chapter = open(0).get();
        assertTrue(child(chapter, R.id.fb_banner, 0) instanceof com.facebook.ads.AdView);
        assertEquals(140, pdfBottomMargin(chapter));
    }

    @Test
    public void googleBannerFollowsTheScreensLifecycle() throws Exception {
        database(GOOGLE);
        // This screen is created and destroyed before open idles the main looper, so its callbacks
        // arrive after destruction; the assert below expects its ad container to stay GONE.
        SecondActivity closed = Robolectric.buildActivity(SecondActivity.class, new Intent().putExtra("selectedId", 0))
                .create().destroy().get();
        ActivityController<SecondActivity> controller = open(0);
        assertEquals(View.GONE, closed.findViewById(R.id.ad_View).getVisibility());
        AdView banner = (AdView) child(controller.get(), R.id.ad_View, 0);
        controller.pause();
        // The activity's pause, resume and destroy must each reach the banner, as shown by its
        // flags.
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void upArrowClosesTheScreen() {
        SecondActivity chapter = open(2).get();
        // android.R.id.home is the item the toolbar Up arrow sends.
        shadowOf(chapter).clickMenuItem(android.R.id.home);
        assertTrue(chapter.isFinishing());
    }
}
