package app.catalog3

/**
 * The reasons a comment can be reported for, in the order the report dialog lists them: the
 * dialog's index of the chosen entry picks the label sent to the service.
 */
object ReportReasonLabels {
    @JvmField
    val labels: List<String> = listOf("Spam", "Offensive", "OffTopic", "Other")
}
