package com.evsanor.pressreader.android.oem.fragment.more;
public class MoreFragment {}
