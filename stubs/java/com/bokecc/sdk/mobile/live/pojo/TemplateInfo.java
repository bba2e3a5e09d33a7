/* Plain stand-in for the CC live-class SDK's TemplateInfo (the live service is not rebuilt): "1" when the room shows a PDF view. */
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private final String pdfView;

    public TemplateInfo(String pdfView) {
        this.pdfView = pdfView;
    }

    public String getPdfView() {
        return pdfView;
    }
}
