package com.evsanor.pressreader.android.core.layout.expunges;

import app.layout2.TextRect;

import java.util.ArrayList;
import java.util.List;

public final class Expunge {

	/**
	 * Stored as its ordinal in the expunges table and read back with values()[n]. Reordering or
	 * inserting constants changes what saved rows mean.
	 */
	public enum BorderStyle
	{
		/// <summary>
		/// Do not use border
		/// </summary>
		None,
		
		/// <summary>
		/// Use linear border style
		/// </summary>
		Solid
	};
	
	/**
	 * The drawer uses ordinal + 1 as the inset in page units: Thin 1, Medium 2, Thick 3. Order is
	 * also persisted by ordinal.
	 */
	public enum BorderThickness
	{
		/// <summary>
		/// Set thin border. Border will be on 1 pixel from redacted area
		/// </summary>
		Thin,
		
		/// <summary>
		/// Set medium border. Padding from redacted area will be two pixels
		/// </summary>
		Medium,
		
		/// <summary>
		/// Set thick border. Padding from redacted area will be three pixels
		/// </summary>
		Thick
	};

	public long myLibraryItemId;
	public int pageNumber;
	public String label;
	public int labelOrientation;
	public String fontName;
	public int fontSize;
	public int fontColor;
	public BorderStyle borderStyle;
	public BorderThickness borderThickness;
	public int borderColor;
	public int fillColor;
	public List<TextRect> rects = new ArrayList<>();
}
