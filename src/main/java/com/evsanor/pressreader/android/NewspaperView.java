package com.evsanor.pressreader.android;
public class NewspaperView {}
