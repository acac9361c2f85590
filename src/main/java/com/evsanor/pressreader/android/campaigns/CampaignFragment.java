package com.evsanor.pressreader.android.campaigns;
public class CampaignFragment {}
