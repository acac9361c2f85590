package com.evsanor.pressreader.android.publications.model;
public class HubItemView {}
