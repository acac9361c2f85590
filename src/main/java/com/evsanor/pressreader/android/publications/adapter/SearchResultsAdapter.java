package com.evsanor.pressreader.android.publications.adapter;
public class SearchResultsAdapter {}
