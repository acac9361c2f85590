package com.evsanor.pressreader.android.core.catalog;
public class Newspaper {}
