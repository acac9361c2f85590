package com.evsanor.pressreader.android.core;
public class RouterFragment {}
