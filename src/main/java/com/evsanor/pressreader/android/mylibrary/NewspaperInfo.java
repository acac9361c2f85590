package com.evsanor.pressreader.android.mylibrary;
public class NewspaperInfo {}
