package com.evsanor.pressreader.android.publications.view;

import catalog.Interest;

import app.account.NewspaperItem;

import subscriptions.SubscriptionSet;

public final class ActionHandlerHost {

    /**
     * Receives interest selections and page-open requests from the hosted view.
     */
    public interface ActionListener {

        void onItemChosen(Interest item);

        void onPageOpened(String tag, int flags, NewspaperItem issue);
    }

    public ActionListener listener;

    /**
     * Created with the host; the final reference never changes.
     */
    public final SubscriptionSet disposables = new SubscriptionSet();

}
