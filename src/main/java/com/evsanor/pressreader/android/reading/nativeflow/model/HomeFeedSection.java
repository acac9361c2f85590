package com.evsanor.pressreader.android.reading.nativeflow.model;
public class HomeFeedSection {}
