/*
 * Mutable state shared by the page listeners: the finished pages, the page being built and the
 * collected annotations.
 */
package app.layout3;

import app.layout2.MediaItem;
import app.layout2.Page;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ParseState {
	public ArrayList pages;
	public Page currentPage;
	public LinkedList<MediaItem> annotations;
}
