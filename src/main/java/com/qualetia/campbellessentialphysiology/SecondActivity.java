/*
 * Shows one chapter of a bundled, password-protected PDF and places a banner ad below it. onCreate
 * reads the chapter id from the launching intent and maps it to a range of whole-PDF page indexes.
 * It also restores the last page read in that chapter from this activity's preferences and loads
 * the viewer, and onStop writes the current page back under the same key. Ad settings arrive later
 * from the Realtime Database node AdNetwork, where each added child fills the id fields and builds
 * either a Google or a Facebook banner. The Google banner's pause, resume and destroy follow the
 * activity lifecycle, and the database listener is removed in onDestroy.
 */
package com.qualetia.campbellessentialphysiology;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Serializable;

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {
    /**
     * Holds the "selectedId" extra as received. It is cast to Integer and compared with autoboxed
     * int literals, so a branch only matches when the extra is an Integer.
     */
    Serializable selectedBook;
    PDFView book;
    private final String TAG = SecondActivity.class.getSimpleName();
    /**
     * Chapter id used to build the preference key, so chapter 3 reads and writes "retrievedPage3".
     */
    Integer pageTrack = 0;
    private int savedPage;
    /**
     * Index within the chapter's own page list, not the whole PDF; it is passed as the viewer's
     * default page and updated on every page change.
     */
    private int pageNumber = 0;
    /**
     * Set only when the Google banner is prepared and null otherwise, so each lifecycle hook
     * checks it before use.
     */
    private AdView adView;
    AdRequest adRequest;
    Button btn_hint;

    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    /**
     * Filled from the database model before either prepare method runs, because both are called
     * only from onChildAdded after these assignments.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId, isGAds;
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Firebase must be initialized before getInstance is called on the next line.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // The listener is kept so onDestroy can remove it. Its callbacks arrive after onCreate
        // returns, so the ad ids stay null until then.
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

        // getPreferences is scoped to this activity class, the same store onStop writes to.
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        selectedBook = getIntent().getSerializableExtra("selectedId");
        pageTrack = (Integer) selectedBook;
        // Returns 0 for a chapter never opened before.
        savedPage = preferences.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toast.makeText(this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        int start = 0;
        int end = 0;

        // Each chapter's end equals the next chapter's start, so ids 0 to 29 cover PDF pages 0 to
        // 638 with no gap or overlap.
        if (selectedBook.equals(0)) {
            start = 0;
            end = 19;
        } else if (selectedBook.equals(1)) {
            start = 19;
            end = 33;
        } else if (selectedBook.equals(2)) {
            start = 33;
            end = 51;
        } else if (selectedBook.equals(3)) {
            start = 51;
            end = 71;
        } else if (selectedBook.equals(4)) {
            start = 71;
            end = 87;
        } else if (selectedBook.equals(5)) {
            start = 87;
            end = 103;
        } else if (selectedBook.equals(6)) {
            start = 103;
            end = 116;
        } else if (selectedBook.equals(7)) {
            start = 116;
            end = 140;
        } else if (selectedBook.equals(8)) {
            start = 140;
            end = 168;
        } else if (selectedBook.equals(9)) {
            start = 168;
            end = 194;
        } else if (selectedBook.equals(10)) {
            start = 194;
            end = 214;
        } else if (selectedBook.equals(11)) {
            start = 214;
            end = 237;
        } else if (selectedBook.equals(12)) {
            start = 237;
            end = 263;
        } else if (selectedBook.equals(13)) {
            start = 263;
            end = 287;
        } else if (selectedBook.equals(14)) {
            start = 287;
            end = 309;
        } else if (selectedBook.equals(15)) {
            start = 309;
            end = 331;
        } else if (selectedBook.equals(16)) {
            start = 331;
            end = 366;
        } else if (selectedBook.equals(17)) {
            start = 366;
            end = 396;
        } else if (selectedBook.equals(18)) {
            start = 396;
            end = 418;
        } else if (selectedBook.equals(19)) {
            start = 418;
            end = 447;
        } else if (selectedBook.equals(20)) {
            start = 447;
            end = 467;
        } else if (selectedBook.equals(21)) {
            start = 467;
            end = 487;
        } else if (selectedBook.equals(22)) {
            start = 487;
            end = 509;
        } else if (selectedBook.equals(23)) {
            start = 509;
            end = 527;
        } else if (selectedBook.equals(24)) {
            start = 527;
            end = 543;
        } else if (selectedBook.equals(25)) {
            start = 543;
            end = 567;
        } else if (selectedBook.equals(26)) {
            start = 567;
            end = 596;
        } else if (selectedBook.equals(27)) {
            start = 596;
            end = 616;
        } else if (selectedBook.equals(28)) {
            start = 616;
            end = 632;
        } else if (selectedBook.equals(29)) {
            start = 632;
            end = 639;
        }

        // Each chapter is the half-open range start to end of the whole PDF; chapter id 1
        // gives PDF pages 19 to 32, so the array holds 14 indexes. An id outside 0 to 29 leaves
        // both bounds at 0 and gives an empty array.
        int[] pages = new int[end - start];

        // i indexes the array and k the PDF page; both advance together, so pages[i] equals start
        // plus i.
        for (int i = 0, k = start; k < end; i++, k++) {
            pages[i] = k;
        }
        book = findViewById(R.id.pdfBook);
        // Limiting the viewer to the pages array makes its page numbers and page count
        // chapter-relative. Night mode is read from a static flag on MainActivity once, at load
        // time.
        book.fromAsset("cmbl.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .password("cmbltechrk")
                .pages(pages)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAnnotationRendering(true)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {
                        // After the first render, the current page is scaled to the view's width.
                        book.fitToWidth(book.getCurrentPage());
                    }
                })
                .load();

        btn_hint = findViewById(R.id.hint);
        // Opens Hint with the same chapter id under the same extra key.
        btn_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SecondActivity.this, Hint.class);
                i.putExtra("selectedId", selectedBook);
                startActivity(i);
            }
        });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;

        // page is zero-based, so chapter id 4 on its first page gives "Chapter_5, Page 1/16",
        // since that chapter spans PDF pages 71 to 86.
        setTitle(String.format("%s, Page %s/%s", "Chapter_" + (((Integer) selectedBook) + 1), page + 1, pageCount));
    }

    private void prepareGBanner() {

        // Uses the SDK id delivered by the database, so this can only run after onChildAdded has
        // filled it.
        MobileAds.initialize(this, SdkId.toString());

        // Stored in the field for the lifecycle hooks and kept as a final local so the listener
        // can add it to the layout.
        final AdView mAdView = new AdView(this);
        adView = mAdView;

        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);

        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // Only after a successful load is the container shown and the banner added. The
                // PDF view then gets a 140-pixel bottom margin, leaving room for the banner at the
                // bottom.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ad_View)).addView(mAdView);
                PDFView pdfview = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) pdfview.getLayoutParams();
                param.setMargins(0, 0, 0, 140);
                pdfview.requestLayout();
            }
        });
    }

    private void prepareFbBanner() {

        // The Facebook banner goes into its own container, separate from the Google one.
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Applies the same 140-pixel bottom margin used for the Google banner.
                adContainer.addView(fbAdView);
                PDFView pdfview = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) pdfview.getLayoutParams();
                param.setMargins(0, 0, 0, 140);
                pdfview.requestLayout();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is attached before this request starts, so the load callback cannot be
        // missed.
        fbAdView.loadAd();

    }

    private class AdNetworkChild implements ChildEventListener {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            // When the listener is attached, existing children are delivered here as well. Every
            // added child overwrites the ids and prepares another banner.
            final Model model = dataSnapshot.getValue(Model.class);
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();
            String isGAds = model.getIsGAds();
            // Only the exact string "true" selects Google; null or any other value selects
            // Facebook.
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner();
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        }
        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
        }
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop keeps the position when the user leaves the screen. The key is the
        // chapter key read in onCreate, and apply writes it asynchronously.
        SharedPreferences saveBook = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveBook.edit();
        // The viewer's current page is chapter-relative, matching what onCreate passes back as the
        // default page.
        savedPage = book.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity and returns to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, mirroring onResume, which resumes it
        // after.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Removing the listener stops later database events from building banners on a destroyed
        // activity.
        databaseReference.removeEventListener(adNetworkChild);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
