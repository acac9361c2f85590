package com.evsanor.pressreader.android.thumbnail;
public class NewspaperDownloadProgress {}
