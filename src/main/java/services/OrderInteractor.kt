package services

/**
 * The order screen's link to the ordering of issues, given to it by the app component. The screen
 * itself opens and downloads issues through its controller; this holds nothing of its own yet.
 */
class OrderInteractor
