package mvi

/** A one-off action an [AccountsViewModel] asks its screen to take (a message, a navigation). */
interface ViewEffect
