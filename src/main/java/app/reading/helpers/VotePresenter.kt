package app.reading.helpers

/**
 * The vote widget's presenter, handed to [VoteWidget.presenter] by the article injector. The
 * widget itself sends the votes and renders the counts.
 */
class VotePresenter
