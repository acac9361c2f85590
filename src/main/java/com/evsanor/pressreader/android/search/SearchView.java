package com.evsanor.pressreader.android.search;
public class SearchView {}
