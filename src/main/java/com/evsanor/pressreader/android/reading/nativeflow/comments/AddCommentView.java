package com.evsanor.pressreader.android.reading.nativeflow.comments;
public class AddCommentView {}
