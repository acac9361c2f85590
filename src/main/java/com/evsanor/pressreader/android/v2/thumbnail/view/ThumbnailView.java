package com.evsanor.pressreader.android.v2.thumbnail.view;
public class ThumbnailView {}
