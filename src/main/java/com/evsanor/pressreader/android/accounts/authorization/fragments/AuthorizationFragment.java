package com.evsanor.pressreader.android.accounts.authorization.fragments;
public class AuthorizationFragment {}
