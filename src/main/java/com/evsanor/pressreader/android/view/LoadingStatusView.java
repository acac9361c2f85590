package com.evsanor.pressreader.android.view;
public class LoadingStatusView {}
