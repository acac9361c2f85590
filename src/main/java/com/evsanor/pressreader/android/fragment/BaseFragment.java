package com.evsanor.pressreader.android.fragment;
public class BaseFragment {}
