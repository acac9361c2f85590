/*
 * Holds a replaceable ActionListener that receives item choices and page-open requests, alongside
 * a CompositeDisposable that groups subscriptions tied to this host.
 */
package com.evsanor.pressreader.android.publications.view;

import catalog.Interest;

import imaging.ImageCallback;

import io.reactivex.disposables.CompositeDisposable;

public final class ActionHandlerHost {

    public interface ActionListener {

        void onItemChosen(Interest item);

        void onPageOpened(String url, int index, ImageCallback callback);
    }

    public ActionListener listener;

    public final CompositeDisposable disposables = new CompositeDisposable();

}
