// Stand-in for the PDF viewer's page-number handle; PDFView.jumpTo scrolls.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Not a view, unlike the library's handle, which is a layout.
 */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
