package com.evsanor.pressreader.android.fragment;
public class BaseDialogFragment {}
