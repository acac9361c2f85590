package app.account

/**
 * A dialog button: its label and what it runs; a null action only closes the dialog.
 */
class DialogAction(val label: String, val action: Runnable?)
