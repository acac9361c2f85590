package com.evsanor.pressreader.android.reading.nativeflow.views;
public class ArticleToolsBlock {}
