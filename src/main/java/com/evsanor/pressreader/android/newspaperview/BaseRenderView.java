package com.evsanor.pressreader.android.newspaperview;
public class BaseRenderView {}
