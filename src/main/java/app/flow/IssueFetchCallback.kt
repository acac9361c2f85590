package app.flow

import app.iap.IapIssueState
import app.xml.XmlNode
import user.account.IapIssueParser

/**
 * Reads what a get-issues answer says about buying the issue: whether it is bought or locked, the
 * store products that sell it and the balance of the user's issue bundle.
 */
class IssueFetchCallback(private val repository: IssueRepository) : (Any?) -> IapIssueState {
    override fun invoke(response: Any?): IapIssueState = IapIssueParser.parseIssueState(response as XmlNode)
}
