package com.evsanor.pressreader.android.reading.nativeflow;
public class ArticleDetailsView {}
