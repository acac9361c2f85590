package com.evsanor.pressreader.android.publications.fragment;
public class PublicationsHubFragment {}
