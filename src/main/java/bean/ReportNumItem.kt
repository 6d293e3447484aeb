package bean

/**
 * One legend entry of the learning report: a colour and its text.
 */
class ReportNumItem(val color: Int, val text: String)
