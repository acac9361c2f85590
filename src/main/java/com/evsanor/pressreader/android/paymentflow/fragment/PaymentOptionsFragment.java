package com.evsanor.pressreader.android.paymentflow.fragment;
public class PaymentOptionsFragment {}
