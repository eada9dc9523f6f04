package com.dratatro.card.stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Android's PDF engine (pdfium) on the host. Since SDK 35, PdfRenderer and
 * PdfRenderer.Page do all their work through PdfProcessor, whose native pdfium Robolectric can't
 * run; this shadow of PdfProcessor reads the real file with Apache PDFBox instead: page count,
 * page size in points, and each page drawn into the Bitmap, scaled to its width.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {
	private PDDocument document;

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
		document = Loader.loadPDF(new RandomAccessReadBuffer(new FileInputStream(input.getFileDescriptor())));
	}

	@Implementation
	protected int getNumPages() {
		return document.getNumberOfPages();
	}

	@Implementation
	protected int getPageWidth(int page) {
		return (int) document.getPage(page).getCropBox().getWidth();
	}

	@Implementation
	protected int getPageHeight(int page) {
		return (int) document.getPage(page).getCropBox().getHeight();
	}

	@Implementation
	protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params,
			boolean renderFormFields) throws IOException {
		BufferedImage image = new PDFRenderer(document).renderImage(page, (float) bitmap.getWidth() / getPageWidth(page));
		int width = Math.min(image.getWidth(), bitmap.getWidth());
		int height = Math.min(image.getHeight(), bitmap.getHeight());
		bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
	}

	@Implementation
	protected void retainPage(int page) {
	}

	@Implementation
	protected void releasePage(int page) {
	}

	@Implementation
	protected void ensurePdfDestroyed() throws IOException {
		if (document != null) {
			document.close();
		}
	}
}
