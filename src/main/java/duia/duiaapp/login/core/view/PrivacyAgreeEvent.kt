package duia.duiaapp.login.core.view

/**
 * Posted (sticky) when the user agrees to the privacy notice.
 */
class PrivacyAgreeEvent
