// Stand-in for the PDF viewer (a renderer; the served fork needs pdfium's Android libraries): it
// opens the asset with PDFBox, keeps the page list and the current page, and draws no contents.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.Loader;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private String assetName, password;
    private int[] pages;
    private int defaultPage, currentPage;
    private boolean nightMode, loaded;
    private OnPageChangeListener onPageChange;
    private OnRenderListener onRender;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromAsset(String assetName) {
        this.assetName = assetName;
        return this;
    }

    public PDFView defaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
        return this;
    }

    public PDFView onPageChange(OnPageChangeListener onPageChange) {
        this.onPageChange = onPageChange;
        return this;
    }

    public PDFView password(String password) {
        this.password = password;
        return this;
    }

    public PDFView pages(int... pages) {
        this.pages = pages;
        return this;
    }

    public PDFView nightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    /**
     * Ignores the handle; the real viewer attaches it to show page numbers.
     */
    public PDFView scrollHandle(DefaultScrollHandle scrollHandle) {
        return this;
    }

    /**
     * Ignored here; the real viewer renders annotations when this is true.
     */
    public PDFView enableAnnotationRendering(boolean annotationRendering) {
        return this;
    }

    public PDFView onRender(OnRenderListener onRender) {
        this.onRender = onRender;
        return this;
    }

    /**
     * Opens the asset synchronously and calls onInitiallyRendered at once, whereas the real viewer
     * decodes in the background first.
     */
    public void load() {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            Loader.loadPDF(in.readAllBytes(), password).close();
        } catch (IOException e) {
            return;
        }
        loaded = true;
        setBackgroundColor(nightMode ? Color.rgb(32, 32, 32) : Color.WHITE);
        jumpTo(defaultPage);
        onRender.onInitiallyRendered(pages.length);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void fitToWidth(int page) {
        jumpTo(page);
    }

    /** Moves to an index of the page list, as scrolling does. */
    public void jumpTo(int page) {
        if (loaded) {
            currentPage = Math.max(0, Math.min(page, pages.length - 1));
            onPageChange.onPageChanged(currentPage, pages.length);
        }
    }
}
