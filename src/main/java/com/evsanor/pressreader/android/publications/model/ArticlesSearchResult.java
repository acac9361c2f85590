package com.evsanor.pressreader.android.publications.model;
public class ArticlesSearchResult {}
