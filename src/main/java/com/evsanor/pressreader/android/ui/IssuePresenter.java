package com.evsanor.pressreader.android.ui;
public class IssuePresenter {}
