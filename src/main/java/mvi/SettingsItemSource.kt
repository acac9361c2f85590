package mvi

/** A state an [AccountsViewModel] publishes to its screen. */
interface SettingsItemSource
