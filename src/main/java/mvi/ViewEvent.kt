package mvi

/** An input a screen posts to its [AccountsViewModel]. */
interface ViewEvent
