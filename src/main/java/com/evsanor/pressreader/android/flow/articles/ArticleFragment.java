package com.evsanor.pressreader.android.flow.articles;
public class ArticleFragment {}
